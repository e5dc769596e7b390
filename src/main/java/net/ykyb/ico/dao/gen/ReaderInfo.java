/*
 * Plain entity for one read record, holding an auto-increment id, a uid string, a tid and a type.
 * ReaderInfoDao builds it through the all-fields constructor and fills it through the setters.
 */
package net.ykyb.ico.dao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已读记录：uid（未登录为 "-1"）读过的 tid，type 1 = 文章，2 = 动态。
 * 与 greenDAO 3.2.2 生成的实体同形。
 */
@Entity
public class ReaderInfo {

    /**
     * Stays null until insertion, when the DAO copies the new row id back. While it is null, the
     * id slot is left unbound, so SQLite assigns the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private int tid;
    private int type;

    public ReaderInfo(Long id, String uid, int tid, int type) {
        this.id = id;
        this.uid = uid;
        this.tid = tid;
        this.type = type;
    }

    public ReaderInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getTid() {
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
