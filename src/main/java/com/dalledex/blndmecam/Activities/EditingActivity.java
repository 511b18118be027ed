/*
 * Shows the editor's snapshot from Utility.image_Edit, lets the user lay stickers over it, and
 * saves the decorated picture. The sticker button starts StickerActivity for a result. On
 * RESULT_OK, onActivityResult reads the chosen drawable from a static field and adds it as a new
 * draggable view inside rel_edit. Saving draws rel_edit, which holds the snapshot and every
 * sticker, into one bitmap and writes it as a JPEG in the album folder. It then hands the file to
 * ShareImageActivity through Utility.shareFile. Utility.image_Edit must be set before this
 * activity starts, because initView reads it at once.
 */
package com.dalledex.blndmecam.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalledex.blndmecam.MultiTouchListener.MultiTouchListener;
import com.dalledex.blndmecam.R;
import com.dalledex.blndmecam.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditingActivity extends AppCompatActivity {

    /**
     * Marks the sticker pick so onActivityResult can tell it apart from other results.
     */
    static final int REQUEST_STICKER = 2;

    /**
     * Holds img_edit and every sticker; saveImage draws this whole view, so anything added here
     * ends up in the saved picture.
     */
    RelativeLayout rel_edit;
    ImageView img_edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editing_layout);
        getSupportActionBar().hide();
        initView();
    }

    private void initView() {
        RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
        // The banner is added only while a connected network exists; otherwise rl_ads stays empty.
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.bannerAds(getApplicationContext(), rl_ads);
        }

        rel_edit = (RelativeLayout) findViewById(R.id.rel_edit);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        // Shows the snapshot set by the screen that started this one.
        img_edit.setImageBitmap(Utility.image_Edit);

        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn_sticker = (Button) findViewById(R.id.btn_sticker);
        btn_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditingActivity.this, StickerActivity.class), REQUEST_STICKER);
            }
        });

        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StickerActivity hands its choice back through stiker_image, valid after RESULT_OK only.
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            // Each OK result adds another view, so stickers pile up, with later ones drawn above
            // earlier ones: the snapshot plus one sticker gives rel_edit two children.
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(StickerActivity.stiker_image);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Every sticker gets its own listener because MultiTouchListener keeps gesture state
            // in fields; the sticker is a plain ImageView, so touching it never changes the
            // editor's selection.
            sticker.setOnTouchListener(new MultiTouchListener());
            rel_edit.addView(sticker, params);
        }
    }

    /**
     * Draws the picture with its stickers at the snapshot's size, writes it into the album folder
     * under a new name and opens it in ShareImageActivity.
     */
    private void saveImage() {
        // Renders at rel_edit's on-screen size, so it needs a finished layout; a zero width or
        // height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(rel_edit.getWidth(), rel_edit.getHeight(), Bitmap.Config.ARGB_8888);
        rel_edit.draw(new Canvas(drawn));
        // Scales back to the snapshot's own size: a 200x300 snapshot is saved as 200x300 whatever
        // size rel_edit has on screen.
        Bitmap picture = Bitmap.createScaledBitmap(drawn, Utility.image_Edit.getWidth(), Utility.image_Edit.getHeight(), true);

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + AlbumActivity.DIRECTORY_PATH);
        // An existing folder is fine; if the folder cannot be made, opening the stream fails and
        // the catch below reports it.
        dir.mkdirs();
        File file = new File(dir, "BlendMe_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The try-with-resources closes the stream before ShareImageActivity decodes the file.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_LONG).show();
            // On failure, shareFile keeps its old value and the share screen is not opened.
            return;
        }
        // Must be set before startActivity, because ShareImageActivity reads it in onCreate.
        Utility.shareFile = file;
        startActivity(new Intent(getApplicationContext(), ShareImageActivity.class));
    }
}
