/*
 * Shows a full-screen picker with four sticker grids, each backed by a list of drawable resource
 * ids that is passed to a StickerAdapter. Tapping a cell copies that cell's id into the static
 * stiker_image, sets RESULT_OK and finishes, so the chosen id travels through the static field
 * rather than through an Intent. Two lists are built by looking up drawables by name (text_1 to
 * text_48 and sticker_1 to sticker_48), and the other two are fixed R.drawable references.
 * onCreate inflates the layout before initView, because every findViewById call there needs the
 * inflated views.
 */
package com.dalledex.blndmecam.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalledex.blndmecam.ItemClickSupport.ItemClickSupport;
import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.a.StickerAdapter;
import com.dalledex.blndmecam.util.Utility;

import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity {

    /**
     * Each setup method replaces these lists, and each click listener reads its field at click
     * time, so a tapped position indexes the same list object that was handed to that grid's
     * adapter.
     */
    ArrayList<Integer> pipmle_Image = new ArrayList<>();
    ArrayList<Integer> moustachearraylist = new ArrayList<>();
    ArrayList<Integer> earGlassarraylist = new ArrayList<>();
    ArrayList<Integer> bald_beard_Image = new ArrayList<>();

    RecyclerView recy_bald_beard, recy_ears_glasses, recy_lips_moustache_noses, recy_pimple_scar;
    /**
     * Holds the drawable id of the last picked sticker; it is static so it outlives this finished
     * activity, and it keeps its previous value (0 before any pick) when the user backs out.
     */
    public static int stiker_image;
    /**
     * Set to this instance at the end of onCreate, after the grids are built.
     */
    public static Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is applied before setContentView, when the window is first set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stivker_layout);
        getSupportActionBar().hide();
        initView();
        activity = this;
    }

    private void initView() {

        RelativeLayout rl_ads = findViewById(R.id.rl_ads);
        // The banner is requested only when Utility reports a network; otherwise rl_ads is left as
        // the layout defines it.
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.bannerAds(getApplicationContext(), rl_ads);
        }

        ImageView imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the overridden onBackPressed, which finishes without calling
                // setResult, so the caller gets Android's default RESULT_CANCELED.
                onBackPressed();
            }
        });

        recy_Bald_Beard();
        recy_Ears_Glasses();
        recy_Lips_Moustache_Noses();
        recy_Pimple_Scar();
    }

    private void recy_Pimple_Scar() {
        recy_pimple_scar = findViewById(R.id.recy_pimple_scar);
        pipmle_Image = getPimpleImage();
        StickerAdapter stickerAdapter=new StickerAdapter( pipmle_Image);
        // With 4 spans and HORIZONTAL orientation, the grid has 4 rows and scrolls sideways; 48
        // entries fill 12 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.HORIZONTAL, false);
        recy_pimple_scar.setLayoutManager(layoutManager);
        recy_pimple_scar.setItemAnimator(new DefaultItemAnimator());
        recy_pimple_scar.setAdapter(stickerAdapter);

        /*post item click*/
        ItemClickSupport.addTo(recy_pimple_scar).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A position outside the list would make ArrayList.get throw
                // IndexOutOfBoundsException.
                stiker_image = pipmle_Image.get(position);
                // setResult must come before finish for the result code to reach the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private ArrayList<Integer> getPimpleImage() {
        ArrayList<Integer> resArrayList=new ArrayList<>();
        // Runs for i = 1 to 48, building names such as text_5 for i = 5. getIdentifier returns 0
        // when no drawable has that name, and the 0 is still added, so the list always holds 48
        // entries.
        for (int i=1;i<49;i++){
            String result="text_"+i;
            int imageResource =getResources().getIdentifier(result,"drawable",getPackageName());
            resArrayList.add(imageResource);
        }
        return resArrayList;
    }

    private void recy_Lips_Moustache_Noses() {
        recy_lips_moustache_noses = findViewById(R.id.recy_lips_moustache_noses);
        moustachearraylist = getMoustacheImage();
        StickerAdapter stickerAdapter=new StickerAdapter( moustachearraylist);
        // VERTICAL with 4 spans means 4 columns; this list's 16 ids fill 4 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
        recy_lips_moustache_noses.setLayoutManager(layoutManager);
        recy_lips_moustache_noses.setItemAnimator(new DefaultItemAnimator());
        recy_lips_moustache_noses.setAdapter(stickerAdapter);

        /*post item click*/
        ItemClickSupport.addTo(recy_lips_moustache_noses).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                stiker_image = moustachearraylist.get(position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Fixed, compile-time-checked ids: eleven from l7 to l18 (l10 is skipped) and five from l19 to
     * l23, 16 in all, shown in insertion order.
     */
    private ArrayList<Integer> getMoustacheImage() {
        ArrayList<Integer> mstachearraylist=new ArrayList<>();

        mstachearraylist.add(R.drawable.l7);
        mstachearraylist.add(R.drawable.l8);
        mstachearraylist.add(R.drawable.l9);
        mstachearraylist.add(R.drawable.l11);
        mstachearraylist.add(R.drawable.l12);
        mstachearraylist.add(R.drawable.l13);
        mstachearraylist.add(R.drawable.l14);
        mstachearraylist.add(R.drawable.l15);
        mstachearraylist.add(R.drawable.l16);
        mstachearraylist.add(R.drawable.l17);
        mstachearraylist.add(R.drawable.l18);

        mstachearraylist.add(R.drawable.l19);
        mstachearraylist.add(R.drawable.l20);
        mstachearraylist.add(R.drawable.l21);
        mstachearraylist.add(R.drawable.l22);
        mstachearraylist.add(R.drawable.l23);
        return mstachearraylist;
    }

    private void recy_Ears_Glasses() {
        recy_ears_glasses = findViewById(R.id.recy_ears_glasses);
        earGlassarraylist = getEarImage();
        StickerAdapter stickerAdapter=new StickerAdapter( earGlassarraylist);
        // Four columns and 16 ids give a 4 by 4 grid scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
        recy_ears_glasses.setLayoutManager(layoutManager);
        recy_ears_glasses.setItemAnimator(new DefaultItemAnimator());
        recy_ears_glasses.setAdapter(stickerAdapter);

        /*post item click*/
        ItemClickSupport.addTo(recy_ears_glasses).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                stiker_image = earGlassarraylist.get(position);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Sixteen fixed ids: sticker_b1 followed by selected b numbers up to b20. Numbers left out
     * here, such as b2, b5, b11 and b13, never appear in this grid.
     */
    private ArrayList<Integer> getEarImage() {
        ArrayList<Integer> earImagearraylist=new ArrayList<>();

        earImagearraylist.add(R.drawable.sticker_b1);
        earImagearraylist.add(R.drawable.b3);
        earImagearraylist.add(R.drawable.b4);
        earImagearraylist.add(R.drawable.b6);
        earImagearraylist.add(R.drawable.b7);
        earImagearraylist.add(R.drawable.b8);
        earImagearraylist.add(R.drawable.b9);
        earImagearraylist.add(R.drawable.b10);
        earImagearraylist.add(R.drawable.b12);
        earImagearraylist.add(R.drawable.b14);
        earImagearraylist.add(R.drawable.b15);
        earImagearraylist.add(R.drawable.b16);
        earImagearraylist.add(R.drawable.b17);
        earImagearraylist.add(R.drawable.b18);
        earImagearraylist.add(R.drawable.b19);
        earImagearraylist.add(R.drawable.b20);

        return earImagearraylist;
    }

    private void recy_Bald_Beard() {
        recy_bald_beard = findViewById(R.id.recy_bald_beard);
        bald_beard_Image = getBaldImage();
        StickerAdapter stickerAdapter=new StickerAdapter( bald_beard_Image);
        // Like the first grid, this one lays its 48 name-looked-up entries in 4 rows scrolling
        // horizontally.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.HORIZONTAL, false);
        recy_bald_beard.setLayoutManager(layoutManager);
        recy_bald_beard.setItemAnimator(new DefaultItemAnimator());
        recy_bald_beard.setAdapter(stickerAdapter);

        /*post item click*/
        ItemClickSupport.addTo(recy_bald_beard).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads bald_beard_Image, the list filled by getBaldImage, so an id of 0 from a
                // missing sticker_N name would be stored as the pick.
                stiker_image = bald_beard_Image.get(position);
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    private ArrayList<Integer> getBaldImage() {
        ArrayList<Integer> resArrayList=new ArrayList<>();
        // Same loop as getPimpleImage with the sticker_ prefix: 48 entries, with 0 standing in for
        // any name that has no drawable.
        for (int i=1;i<49;i++){
            String result="sticker_"+i;
            int imageResource =getResources().getIdentifier(result,"drawable",getPackageName());
            resArrayList.add(imageResource);
        }
        return resArrayList;
    }

    @Override
    public void onBackPressed() {
        // Closes without a result code, so stiker_image keeps whatever an earlier pick set.
        finish();
    }
}
