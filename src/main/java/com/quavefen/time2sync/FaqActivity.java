/*
 * Shows a help screen of seven collapsible question rows, each made of a clickable layout, an
 * indicator image and an answer text. Tapping a row flips its answer between VISIBLE and GONE and
 * swaps the icon between the default and selected drawables. The answer's current visibility is
 * the only state, so the layout decides how each entry first looks. The toolbar's up arrow behaves
 * like the back button.
 */
package com.quavefen.time2sync;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class FaqActivity extends BaseActivity {

    /**
     * Field names line up across the three declarations, e.g. imgP2p, txtP2p and layP2p belong to
     * one row.
     */
    private ImageView imgP2p, imgProxySlow, imgProtectData, imgClose, imgFailConnect, imgUseDoufu, imgNeedVPN;
    private TextView txtP2p, txtProxySlow, txtProtectData, txtClose, txtFailConnect, txtUseDoufu, txtNeedVPN;
    private LinearLayout layP2p, layProxySlow, layProtectData, layClose, layFailConnect, layUseDoufu, layNeedVPN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        thisActivity = this;
        thisContext = this;
        thisView = findViewById(R.id.activity_faq);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // setSupportActionBar was called just above, so getSupportActionBar returns the toolbar
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initBasicUI();
    }

    /**
     * Returns true to mark the up press as handled after treating it as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Each listener is attached before its img and txt fields are looked up. This works because
     * the fields are only read on click, after this method has finished.
     */
    private void initBasicUI() {

        // init UI

        layNeedVPN = findViewById(R.id.lay_need_vpn);
        layNeedVPN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer's current visibility decides the direction. If the layout starts it
                // GONE, the first tap expands it and selects the icon.
                if (txtNeedVPN.getVisibility() == View.VISIBLE) {
                    imgNeedVPN.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtNeedVPN.setVisibility(View.GONE);
                }
                else {
                    imgNeedVPN.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtNeedVPN.setVisibility(View.VISIBLE);
                }
            }
        });
        imgNeedVPN = findViewById(R.id.img_need_vpn);
        txtNeedVPN = findViewById(R.id.txt_need_vpn);

        layUseDoufu = findViewById(R.id.lay_use_doufu);
        // Same toggle for the Doufu row, keyed on txtUseDoufu's visibility.
        layUseDoufu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtUseDoufu.getVisibility() == View.VISIBLE) {
                    imgUseDoufu.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtUseDoufu.setVisibility(View.GONE);
                }
                else {
                    imgUseDoufu.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtUseDoufu.setVisibility(View.VISIBLE);
                }
            }
        });
        imgUseDoufu = findViewById(R.id.img_use_doufu);
        txtUseDoufu = findViewById(R.id.txt_use_doufu);


        layFailConnect = findViewById(R.id.lay_fail_connect);
        // Same toggle for the failed-connection row.
        layFailConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtFailConnect.getVisibility() == View.VISIBLE) {
                    imgFailConnect.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtFailConnect.setVisibility(View.GONE);
                }
                else {
                    imgFailConnect.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtFailConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        imgFailConnect = findViewById(R.id.img_fail_connect);
        txtFailConnect = findViewById(R.id.txt_fail_connect);

        layClose = findViewById(R.id.lay_close);
        // Same toggle for the close row; img_close here is a row indicator, not a dismiss button.
        layClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtClose.getVisibility() == View.VISIBLE) {
                    imgClose.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtClose.setVisibility(View.GONE);
                }
                else {
                    imgClose.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtClose.setVisibility(View.VISIBLE);
                }
            }
        });
        imgClose = findViewById(R.id.img_close);
        txtClose = findViewById(R.id.txt_close);

        layProtectData = findViewById(R.id.lay_protect_data);
        // Same toggle for the data-protection row.
        layProtectData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtProtectData.getVisibility() == View.VISIBLE) {
                    imgProtectData.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtProtectData.setVisibility(View.GONE);
                }
                else {
                    imgProtectData.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtProtectData.setVisibility(View.VISIBLE);
                }
            }
        });
        imgProtectData = findViewById(R.id.img_protect_data);
        txtProtectData = findViewById(R.id.txt_protect_data);

        layProxySlow = findViewById(R.id.lay_proxy_slow);
        // Same toggle for the slow-proxy row.
        layProxySlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtProxySlow.getVisibility() == View.VISIBLE) {
                    imgProxySlow.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtProxySlow.setVisibility(View.GONE);
                }
                else {
                    imgProxySlow.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtProxySlow.setVisibility(View.VISIBLE);
                }
            }
        });
        imgProxySlow = findViewById(R.id.img_proxy_slow);
        txtProxySlow = findViewById(R.id.txt_proxy_slow);

        layP2p = findViewById(R.id.lay_p2p);
        // Same toggle for the P2P row, the last of the seven.
        layP2p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtP2p.getVisibility() == View.VISIBLE) {
                    imgP2p.setImageResource(R.drawable.ic_faq_item_title_default);
                    txtP2p.setVisibility(View.GONE);
                }
                else {
                    imgP2p.setImageResource(R.drawable.ic_faq_item_title_selected);
                    txtP2p.setVisibility(View.VISIBLE);
                }
            }
        });
        // Looked up last, like the other rows' views; taps can only arrive once onCreate has
        // returned.
        imgP2p = findViewById(R.id.img_p2p);
        txtP2p = findViewById(R.id.txt_p2p);
    }

}
