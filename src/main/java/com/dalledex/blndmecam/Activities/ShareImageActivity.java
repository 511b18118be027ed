/*
 * Shows the picture in Utility.shareFile and offers to send it to another app. The file is decoded
 * once, in onCreate, for display. The share button builds an ACTION_SEND for the same file and
 * shows a chooser. shareFile must already point at a saved file when this screen starts;
 * EditingActivity sets it after a save and the album sets it on a tap.
 */
package com.dalledex.blndmecam.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.util.Utility;

public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        getSupportActionBar().hide();

        RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
        // The banner is added only while a connected network exists.
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.bannerAds(getApplicationContext(), rl_ads);
        }

        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        // Decodes the full file; if decodeFile cannot read it, it returns null and the view shows
        // nothing.
        img_share.setImageBitmap(BitmapFactory.decodeFile(Utility.shareFile.getPath()));

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A content Uri, which the receiving app may read through the granted permission.
                Uri uri = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".fileprovider", Utility.shareFile);
                // The authority built above must match the FileProvider declared for this package,
                // or getUriForFile throws.
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type matches the JPEG files that EditingActivity writes.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser asks on every share instead of using a default app.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
