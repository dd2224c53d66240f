/*
 * Hosts a single Fragment3ADK inside a RelativeLayout built in code rather than taken from an XML
 * layout.
 */
package com.sytenia.stock3a.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.fragment.Fragment3ADK;

public class Activity3ADK extends FragmentActivity
{

  public RelativeLayout contentLayout;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentLayout = new RelativeLayout(this);
    setContentView(contentLayout);
    // The fragment transaction needs a container id to place the fragment, so the layout gets a
    // resource id before the replace.
    contentLayout.setId(R.id.fragment_content_layout);
    Fragment3ADK f = new Fragment3ADK(true);
    // commitNowAllowingStateLoss runs the transaction before onCreate returns and does not throw
    // if state was already saved.
    getSupportFragmentManager().beginTransaction()
      .replace(contentLayout.getId(), f)
      .commitNowAllowingStateLoss();
  }

}
