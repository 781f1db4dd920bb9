/*
 * Binds six views found under a source view to fields of an MCHFragment, and clears them again on
 * unbind. The constructor does all the lookups at once, and unbind may follow only once.
 */
package com.drataro.mch.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drataro.mch.R;
import com.drataro.mch.ui.widget.ProgressWebView;

public class MCHFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks bindings as already cleared.
   */
  private MCHFragment target;

  @UiThread
  public MCHFragment_ViewBinding(MCHFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.gameTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title_bar, "field 'gameTitleBar'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'btnHome'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.etDappsUrl = Utils.findRequiredViewAsType(source, R.id.dapps_url, "field 'etDappsUrl'", EditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MCHFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment holding views of a layout that is being discarded.
    target.gameTitleBar = null;
    target.btnBack = null;
    target.btnHome = null;
    target.btnRefresh = null;
    target.etDappsUrl = null;
    target.mWebView = null;
  }
}
