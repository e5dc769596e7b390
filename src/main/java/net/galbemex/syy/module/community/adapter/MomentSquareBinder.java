/*
 * Reuses all of MomentSecretBinder's binding and click handling but inflates item_moment_square,
 * which must therefore hold the same view IDs.
 */
package net.galbemex.syy.module.community.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galbemex.syy.R;

public abstract class MomentSquareBinder extends MomentSecretBinder {
  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_moment_square, parent, false);
  }
}
