/*
 * Feeds a RecyclerView from a list of NewsVO items, picking one of four row layouts from each
 * item's type and filling in the title, source, comment count, time and up to three images.
 * Tapping a row opens TopicInfoActivity for that item. On the first tap it also stores a
 * ReaderInfo row through the greenDAO session from GreenDaoManager, marks the item read and
 * refreshes the list so the title takes the read colour. The adapter keeps the caller's list
 * itself, so later changes to it show after a notify call.
 */
package net.galbemex.syy.ui.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.test.MyRecycleViewHolder;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.widget.LoweImageView;
import net.ykyb.ico.dao.gen.ReaderInfo;
import net.ykyb.ico.dao.gen.ReaderInfoDao;

public class TypeAdapter extends RecyclerView.Adapter<MyRecycleViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * May be null; getItemCount then reports 0, so the list is never indexed.
     */
    private List<NewsVO> list = null;
    /**
     * Used only by the click handler to persist read markers.
     */
    private ReaderInfoDao dao;


    public TypeAdapter(Context context, List<NewsVO> list) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // The DAO is looked up once per adapter rather than on every click.
        this.dao = GreenDaoManager.getInstance().getDaoSession().getReaderInfoDao();
        this.list = list;
    }

    @Override
    public MyRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyRecycleViewHolder holder = null;
        // Type 1 maps to ViewHolderOne with item_list_one, 2 to ViewHolderFour with the big
        // layout, 3 to ViewHolderTwo with the three-image layout, and any other value, such as 0
        // or 7, to the text-only ViewHolderThree.
        switch (viewType) {
            case 1:
                holder = new ViewHolderOne(mInflater.inflate(R.layout.item_list_one, parent, false));
                break;
            case 2:
                holder = new ViewHolderFour(mInflater.inflate(R.layout.item_list_one_big, parent, false));
                break;
            case 3:
                holder = new ViewHolderTwo(mInflater.inflate(R.layout.item_list_two, parent, false));
                break;
            default:
                holder = new ViewHolderThree(mInflater.inflate(R.layout.item_list_three, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecycleViewHolder holder, int position) {
        // Each holder fills itself; its class matches the item because getItemViewType and
        // onCreateViewHolder use the same type value.
        holder.bindHolder(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType passed to onCreateViewHolder, so NewsVO.getType
        // directly picks the row layout.
        return list.get(position).getType();
    }

    /**
     * Row with a single thumbnail; ViewHolderFour has the same fields over a larger layout.
     */
    public class ViewHolderOne extends MyRecycleViewHolder {
        TextView one_title;
        TextView one_from;
        TextView one_comment_num;
        TextView one_time;
        LoweImageView one_iv;
        LinearLayout item_view;

        public ViewHolderOne(View itemView) {
            super(itemView);
            one_title = (TextView) itemView.findViewById(R.id.one_title);
            one_from = (TextView) itemView.findViewById(R.id.one_from);
            one_comment_num = (TextView) itemView.findViewById(R.id.one_comment_num);
            one_time = (TextView) itemView.findViewById(R.id.one_time);
            one_iv = (LoweImageView) itemView.findViewById(R.id.one_iv);
            item_view = (LinearLayout) itemView.findViewById(R.id.ll_one);
        }

        @Override
        public void bindHolder(NewsVO newsVO) {
            // A null title shows a fixed placeholder instead; Html.fromHtml renders any markup in
            // the title.
            if (newsVO.getTitle() != null)
            {
                one_title.setText(Html.fromHtml(newsVO.getTitle()));
            }
            else {
                one_title.setText("空");
            }

            // Both branches set a colour because holders are reused: without the else, a recycled
            // row would keep the read colour of an earlier item.
            if (newsVO.isRead())
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_88));
            else
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_33));
            // The source line is hidden when the name is null or empty.
            one_from.setVisibility(TextUtils.isEmpty(newsVO.getSource_name()) ? View.GONE : View.VISIBLE);
            one_from.setText(newsVO.getSource_name());
            // The count gets a fixed suffix, so 12 shows as "12 评论".
            one_comment_num.setText(newsVO.getComment() + " 评论");
            one_time.setText(newsVO.getAdd_time());
            // With no images, the error drawable is set directly so a recycled view does not keep
            // the previous item's picture; Glide shows the same drawable if a load fails.
            if (newsVO.getImg()!=null && newsVO.getImg().size()>0) {
                Glide.with(context).load(newsVO.getImg().get(0)).error(R.mipmap.ic_error_c).into(one_iv);
            } else
                one_iv.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_error_c));
            // A new listener on each bind ties the click to the item now shown, not to the one
            // this view held before.
            item_view.setOnClickListener(new myClick(newsVO));
        }
    }

    public class ViewHolderTwo extends MyRecycleViewHolder {
        TextView one_title;
        TextView one_from;
        TextView one_comment_num;
        TextView one_time;
        LoweImageView one_iv1;
        LoweImageView one_iv2;
        LoweImageView one_iv3;
        LinearLayout item_view;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            one_title = (TextView) itemView.findViewById(R.id.two_title);
            one_from = (TextView) itemView.findViewById(R.id.two_from);
            one_comment_num = (TextView) itemView.findViewById(R.id.two_comment_num);
            one_time = (TextView) itemView.findViewById(R.id.two_time);
            one_iv1 = (LoweImageView) itemView.findViewById(R.id.two_iv1);
            one_iv2 = (LoweImageView) itemView.findViewById(R.id.two_iv2);
            one_iv3 = (LoweImageView) itemView.findViewById(R.id.two_iv3);
            item_view = (LinearLayout) itemView.findViewById(R.id.ll_two);
        }

        @Override
        public void bindHolder(NewsVO newsVO) {
            // Same title, colour and text rules as ViewHolderOne, applied to this layout's views.
            one_title.setText(newsVO.getTitle() != null ? Html.fromHtml(newsVO.getTitle()) : "空");
            if (newsVO.isRead())
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_88));
            else
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_33));
            one_from.setVisibility(TextUtils.isEmpty(newsVO.getSource_name()) ? View.GONE : View.VISIBLE);
            one_from.setText(newsVO.getSource_name());
            one_comment_num.setText(newsVO.getComment() + " 评论");
            one_time.setText(newsVO.getAdd_time());
            // Each of the three slots checks the list size on its own: with two images, slots 1
            // and 2 load images 0 and 1 and slot 3 gets the error drawable.
            if (newsVO.getImg()!=null && newsVO.getImg().size() > 0)
                Glide.with(context).load(newsVO.getImg().get(0)).error(R.mipmap.ic_error_c).into(one_iv1);
            else
                one_iv1.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_error_c));
            if (newsVO.getImg() !=null && newsVO.getImg().size() > 1)
                Glide.with(context).load(newsVO.getImg().get(1)).error(R.mipmap.ic_error_c).into(one_iv2);
            else
                one_iv2.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_error_c));
            if (newsVO.getImg()!=null && newsVO.getImg().size() > 2)
                Glide.with(context).load(newsVO.getImg().get(2)).error(R.mipmap.ic_error_c).into(one_iv3);
            else
                one_iv3.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_error_c));

            item_view.setOnClickListener(new myClick(newsVO));
        }
    }

    /**
     * Text-only row with no image views, so no images are loaded.
     */
    public class ViewHolderThree extends MyRecycleViewHolder {
        TextView one_title;
        TextView one_from;
        TextView one_comment_num;
        TextView one_time;
        LinearLayout item_view;

        public ViewHolderThree(View itemView) {
            super(itemView);
            one_title = (TextView) itemView.findViewById(R.id.three_title);
            one_from = (TextView) itemView.findViewById(R.id.three_from);
            one_comment_num = (TextView) itemView.findViewById(R.id.three_comment_num);
            one_time = (TextView) itemView.findViewById(R.id.three_time);
            item_view = (LinearLayout) itemView.findViewById(R.id.ll_three);
        }

        @Override
        public void bindHolder(NewsVO newsVO) {
            one_title.setText(newsVO.getTitle() != null ? Html.fromHtml(newsVO.getTitle()) : "空");
            if (newsVO.isRead())
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_88));
            else
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_33));
            one_from.setVisibility(TextUtils.isEmpty(newsVO.getSource_name()) ? View.GONE : View.VISIBLE);
            one_from.setText(newsVO.getSource_name());
            one_comment_num.setText(newsVO.getComment() + " 评论");
            one_time.setText(newsVO.getAdd_time());
            item_view.setOnClickListener(new myClick(newsVO));
        }
    }
    public class ViewHolderFour extends MyRecycleViewHolder{

        TextView one_title;
        TextView one_from;
        TextView one_comment_num;
        TextView one_time;
        LoweImageView one_iv;
        LinearLayout item_view;
        public ViewHolderFour(View itemView) {
            super(itemView);
            one_title = (TextView)itemView.findViewById(R.id.big_title);
            one_from = (TextView)itemView.findViewById(R.id.big_from);
            one_comment_num = (TextView)itemView.findViewById(R.id.big_comment_num);
            one_time = (TextView)itemView.findViewById(R.id.big_time);
            one_iv = (LoweImageView)itemView.findViewById(R.id.big_iv);
            item_view = (LinearLayout)itemView.findViewById(R.id.ll_big);
        }

        @Override
        public void bindHolder(NewsVO newsVO) {
            one_title.setText(newsVO.getTitle() != null ? Html.fromHtml(newsVO.getTitle()) : "空");
            if (newsVO.isRead())
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_88));
            else
                one_title.setTextColor(ContextCompat.getColor(context, R.color.text_33));
            one_from.setText(newsVO.getSource_name());
            // Visibility follows the same empty-name rule as the other holders; the text is set
            // first but stays hidden when empty.
            one_from.setVisibility(TextUtils.isEmpty(newsVO.getSource_name()) ? View.GONE : View.VISIBLE);
            one_comment_num.setText(newsVO.getComment() + " 评论");
            one_time.setText(newsVO.getAdd_time());
            if (newsVO.getImg()!=null &&  newsVO.getImg().size() > 0)
                Glide.with(context).load(newsVO.getImg().get(0)).error(R.mipmap.ic_error_c).into(one_iv);
            else
                one_iv.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_error_c));

            item_view.setOnClickListener(new myClick(newsVO));
        }
    }
    /**
     * Holds the item it was made for and changes that same NewsVO, so the read flag stays on the
     * object in the adapter's list.
     */
    class myClick implements View.OnClickListener {
        NewsVO newsVO;

        public myClick(NewsVO newsVO) {
            this.newsVO = newsVO;
        }

        @Override
        public void onClick(View view) {
            // The id is sent as a String by concatenation; icon is the first image URL, or null
            // when there are none.
            context.startActivity(new Intent(context, TopicInfoActivity.class)
                    .putExtra("id", "" + newsVO.getId()).putExtra("icon", newsVO.getImg()!=null && newsVO.getImg().size() > 0 ? newsVO.getImg().get(0) : null));
            // The marker is written only on the first click; later clicks just open the topic.
            if (!newsVO.isRead()) {
                ReaderInfo info = new ReaderInfo();
                if (RoleUtils.isLogin())
                {
                    info.setUid(App.getInstance().getCurrentUser().getUid());
                }
                else {
                    // Users who are not logged in all share uid "-1", so their read markers are
                    // stored under that one value.
                    info.setUid("-1");
                }
                info.setTid(newsVO.getId());
                info.setType(1);
                // insertOrReplace overwrites a row with the same primary key instead of throwing
                // on a duplicate.
                dao.insertOrReplace(info);
                // The in-memory flag plus a full refresh is what switches the title to the read
                // colour; notifyDataSetChanged rebinds every visible row, not just this one.
                newsVO.setRead(true);
                notifyDataSetChanged();
            }
        }
    }
}
