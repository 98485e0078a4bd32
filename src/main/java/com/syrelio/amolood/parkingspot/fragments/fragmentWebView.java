/*
 * Shows one URL in a WebView with a progress bar that is hidden only when a page finishes without
 * a redirect in between. newInstance stores the URL in the arguments, onCreate reads it back, and
 * onCreateView loads it and installs a client that keeps link navigation inside this WebView. Two
 * flags shared by the client callbacks track whether a load has finished and whether it
 * redirected.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrelio.amolood.parkingspot.R;

/**
 * Shows a web page in a WebView with a loading indicator
 */
public class fragmentWebView extends Fragment {

    WebView wvBrowser;
    ProgressBar prgLoading;

    String webUrl = "http://parkingspot.example";
    /**
     * Example: page A starts, so loadingFinished is false. A redirects to B before finishing, so
     * redirect becomes true. When A finishes, the else branch resets redirect and the bar stays
     * visible. When B finishes, loadingFinished becomes true and the bar hides.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    public static fragmentWebView newInstance(String webUrl) {
        fragmentWebView fragment = new fragmentWebView();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field's initial value is used when the arguments have no webUrl key.
        webUrl = getArguments().getString("webUrl", webUrl);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        wvBrowser = view.findViewById(R.id.wvBrowser);
        prgLoading = view.findViewById(R.id.prgLoading);
        wvBrowser.loadUrl(webUrl);
        wvBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                // Loading the new URL here and returning true keeps the navigation in this WebView
                // instead of passing it to another app.
                wvBrowser.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingFinished = false;
                prgLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finish that follows a redirect doesn't count as complete, so the bar stays up
                // for the redirected page.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    //HIDE LOADING IT HAS FINISHED
                    prgLoading.setVisibility(View.GONE);
                } else {
                    redirect = false;
                }

            }
        });
        return view;
    }
}
