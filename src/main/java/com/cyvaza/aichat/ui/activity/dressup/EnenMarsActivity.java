/*
 * Hosts one EnenMarsFragment in fragment_container under a toolbar, with activity_enen_mars_layout
 * as its content. onCreate reuses or creates that fragment and keeps it in contentFragment.
 * onRestart asks the same fragment to refresh whenever the activity comes back from being stopped.
 * The static companion's start launches the activity from any Context with an explicit intent.
 * getViewById caches view lookups by id.
 */
package com.cyvaza.aichat.ui.activity.dressup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvaza.common.base.BaseLayoutActivity;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.EnenMarsFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentTransaction;

public final class EnenMarsActivity extends BaseLayoutActivity {

    /**
     * Maps view id to the view found for it; created lazily on the first getViewById call.
     */
    public HashMap viewCache;

    /**
     * Null until onCreate runs; afterwards always the fragment held in fragment_container.
     */
    public EnenMarsFragment contentFragment;

    public static final EnenMarsActivity.Companion companion = new EnenMarsActivity.Companion(null);

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("恩恩培养");
        // The fragment is created and added on a fresh onCreate; after a restore the instance the
        // fragment manager put back in the container is reused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof EnenMarsFragment) {
            this.contentFragment = (EnenMarsFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        this.contentFragment = new EnenMarsFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        EnenMarsFragment fragment = this.contentFragment;
        Intrinsics.checkNotNull(fragment);
        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onRestart() {
        // onRestart runs only after onStop, so the fragment reloads when the user returns from
        // another screen; the null check covers a restart before onCreate assigned the fragment.
        super.onRestart();
        EnenMarsFragment fragment = this.contentFragment;
        if (fragment != null) {
            fragment.refresh();
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_enen_mars_layout;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Returns the cached view for id, calling findViewById only on a miss. A null result is stored
     * too, but since the check is on null, an id with no view is looked up again on every call.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((View)this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        view = (View)this.viewCache.get(id);

        return view;
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Takes the marker only to call the no-argument constructor; the argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {

            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, EnenMarsActivity.class);
            context.startActivity(intent);
        }
    }
}
