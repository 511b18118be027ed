/*
 * Lists the files found in a folder on external storage as a two-column grid of thumbnails and, on
 * a tap, hands the chosen file to the sharing screen. initView reads the folder through fetchImage
 * before it builds the adapter, so the adapter receives the filled list; the folder is read only
 * once, on creation. The same arrayList backs both the adapter and the click handler, so a grid
 * position is also an index into the list of paths. A tapped file is passed on through the static
 * Utility.shareFile rather than through the Intent.
 */
package com.dalledex.blndmecam.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalledex.blndmecam.ItemClickSupport.ItemClickSupport;
import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.b.AlbumAdapter;
import com.dalledex.blndmecam.util.Utility;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {

    public static final String DIRECTORY_PATH = "/BlandMePhoto";
    ImageView img_back;
    RecyclerView recy_album;
    ArrayList<String> arrayList = new ArrayList();
    RelativeLayout rl_ads;

   /**
    * Built when the activity object is constructed, from the external storage root plus
    * DIRECTORY_PATH; for a root of /sdcard this gives /sdcard/BlandMePhoto.
    */
   String imageSavePath = Environment.getExternalStorageDirectory().getPath() + DIRECTORY_PATH;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.album_layout);
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);

        // The banner is requested only when a network is reported, so offline the rl_ads container
        // is left as inflated.
        if(Utility.isNetworkAvailable(getApplicationContext()))
        {
            Utility.bannerAds(getApplicationContext(), rl_ads);
        }

        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recy_album = (RecyclerView) findViewById(R.id.recy_album);
        // Must run before the adapter is created below, because the adapter is given arrayList and
        // nothing here notifies it of later changes.
        fetchImage();
        AlbumAdapter albumAdapter =new AlbumAdapter(getApplicationContext(), arrayList);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2,LinearLayoutManager.VERTICAL,false);
        recy_album.setLayoutManager(layoutManager);
        recy_album.setItemAnimator(new DefaultItemAnimator());
        recy_album.setAdapter(albumAdapter);
        ItemClickSupport.addTo(recy_album).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position comes from the same arrayList the adapter shows, so it maps
                // straight to the tapped file's path.
                Utility.shareFile = new File(AlbumActivity.this.arrayList.get(position));
                AlbumActivity.this.startActivity(new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class));

            }
        });
    }

    private void fetchImage() {
        File file = new File(this.imageSavePath);
        // File.list returns null when the folder is missing or cannot be read; the check below
        // then leaves arrayList empty and the grid shows no items.
        String[] list = file.list();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                // Each name is joined to the folder path, so an entry named a.jpg becomes
                // /sdcard/BlandMePhoto/a.jpg for the root above; list order is whatever the file
                // system returns.
                this.arrayList.add(file + "/" + list[i]);
            }
        }
    }


}
