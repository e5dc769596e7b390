/*
 * A presenter bound to the community fragment that adds no members of its own.
 */
package net.galbemex.syy.module.community.presenter;

import com.gminibird.mvp.base.LwBasePresent;

import net.galbemex.syy.module.community.fragment.CommunityFragment;

public class CommunityPresenter extends LwBasePresent<CommunityFragment> {
}
