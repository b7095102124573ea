/*
 * Shows a server status screen. The title and description come from a ServerStatusResponse passed
 * in the intent, a fixed drawable is loaded into the logo with Glide, the retry button gets a
 * ServerRepairBackClickListener, and the logo is sized in proportion to the screen height.
 */
package com.zaltenia.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.listeners.ServerRepairBackClickListener;

import responses.ServerStatusResponse;

public class ServerRepairActivity extends AppCompatActivity 
{
    public AppCompatImageView logoImage;
    public MaterialTextView titleText;
    public MaterialTextView descriptionText;
    public MaterialButton retryButton;
    public ServerStatusResponse serverStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_server_repair );
        logoImage = findViewById( R.id.logoImage );
        titleText = findViewById( R.id.titleText );
        descriptionText = findViewById( R.id.descriptionText );
        retryButton = findViewById( R.id.retryButton );
        Utility.applyThemeWindowStyle( this,getWindow() );
        // The intent must carry this extra; if it is absent, serverStatus is null and the next
        // line throws.
        serverStatus = (ServerStatusResponse) getIntent().getSerializableExtra( "serverStatusResponse" );
        titleText.setText( serverStatus.getTitle() );
        descriptionText.setText( serverStatus.getDescription() );
        Glide.with( this).load( R.drawable.server_update ).into(logoImage);
        retryButton.setOnClickListener( new ServerRepairBackClickListener( this) );
        // Scales 185 dp by screen height relative to 731 dp and keeps a 1.821 width-to-height
        // ratio; at 731 dp the logo is 185 by about 337 dp, at 640 dp about 162 by 295.
        float newHeight = (185.0F * G.screenHeightDp)/731.0F;
        int rHeight_1 = (int) Utility.dpToPx(newHeight,this);
        logoImage.getLayoutParams().height = rHeight_1;
        int newWidth = (int) Utility.dpToPx(1.821f*newHeight,this);
        logoImage.getLayoutParams().width =  newWidth;
    }

}
