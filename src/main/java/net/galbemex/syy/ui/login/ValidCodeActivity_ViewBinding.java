/*
 * Fills ValidCodeActivity's phone field, code field and countdown button from the layout, and
 * clears them again on unbind. Only these three views are bound here. tv_ok and all the click
 * listeners are set up in initView, so unbind has no listeners to remove.
 */
package net.galbemex.syy.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galbemex.syy.R;
import net.galbemex.syy.widget.ClearEditText;

public class ValidCodeActivity_ViewBinding implements Unbinder {
	private ValidCodeActivity target;

	@UiThread
	public ValidCodeActivity_ViewBinding(ValidCodeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ValidCodeActivity_ViewBinding(ValidCodeActivity target, View source) {
		this.target = target;

		target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ClearEditText.class);
		target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
		target.tv_count_time = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'tv_count_time'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ValidCodeActivity target = this.target;
		// Calling unbind twice throws, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_phone = null;
		target.et_code = null;
		target.tv_count_time = null;
	}
}
