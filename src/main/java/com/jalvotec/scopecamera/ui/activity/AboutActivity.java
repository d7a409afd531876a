/*
 * Shows a web page inside this screen, in a WebView that is built in code rather than taken from
 * the layout. initData creates the WebView. initView sets up its progress bar, JavaScript and link
 * handling, adds it to the bound container and starts the load. onDestroy detaches the WebView and
 * tears it down, and the toolbar back view finishes the activity.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.scopecamera.R;

public class AboutActivity extends BaseActivity {

    /**
     * Created in initData and used in initView, so initView depends on initData having run first;
     * onDestroy sets it back to null once it is destroyed.
     */
    private WebView mWebView;

    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.progressBar)
    ProgressBar bar;

    private String supportUrl="https://www.vendor.example/spotter-lr/";


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true,true,false).setMyTitle(R.string.about)
                .setLeftBackground(R.drawable.btn_nav_reback);

        // Keeps the progress bar in step with loading: it is hidden at 100, and otherwise shown
        // again if it was hidden and set to the current value, so a later load after a link click
        // brings the bar back.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    bar.setVisibility(View.INVISIBLE);
                }else{
                    if(View.INVISIBLE==bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);

                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Returning true after calling loadUrl keeps every followed link inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mFrameLayout.addView(mWebView);
        mWebView.loadUrl(supportUrl);

    }

    @Override
    protected void initData() {
        mWebView = new WebView(mContext);
    }

    @Override
    protected void initEvent() {
        tvBack.setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check makes the teardown run at most once. The WebView is taken out of the
        // container before it is destroyed, and the field is cleared afterwards.
        if (mWebView != null) {
            mFrameLayout.removeAllViews();
            mWebView.stopLoading();
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);

            // 清空histroy
            mWebView.clearHistory();

            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
