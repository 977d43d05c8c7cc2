/*
 * Start screen that lets the user pick a gallery image and opens it in ImageViewActivity. Tapping
 * the add-image layout launches the system picker if storage read permission is already granted.
 * Otherwise it requests the permission, first showing an explanatory dialog when Android says a
 * rationale is due. onRequestPermissionsResult opens the picker once permission is granted, and
 * onActivityResult forwards the chosen URI as the "arg" extra. ImageViewActivity extends this
 * class, so this onCreate also runs when that screen starts.
 */
package com.dranevik;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * The same code is checked in onRequestPermissionsResult; the picker itself is started with
     * request code 0.
     */
    private int permissionRequestCode = 1;
    LinearLayout addImageLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK result, whatever its request code,
        // starts the viewer.
        switch(resultCode) {
            case RESULT_OK:
                Uri selectedImage = data.getData();
                Intent intent = new Intent(this, ImageViewActivity.class);
                // If no URI comes back, the viewer still starts, but without the "arg" extra.
                if(selectedImage != null){
                    intent.putExtra("arg",selectedImage.toString());
                }
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addImageLayout = findViewById(R.id.addImageLinearlayout);
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the click path and the permission-result path build the same ACTION_PICK
                // intent over external image content.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 0);
                } else {
                    requestStoragePermission();
                }
            }
        });

        ImageButton infoBtn = findViewById(R.id.infoButton);
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

    }
    private void requestStoragePermission(){
        // Once the user has refused before, the dialog below asks them first. Otherwise the system
        // prompt is shown directly.
        if(ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)){

//If the user has denied the permission previously your code will come to this block
//Here you can explain why you need this permission
//Explain here why you need this permission
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission Required")
                    .setMessage("Permission required to read from storage.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is issued only on JELLY_BEAN or newer, so on older
                            // releases nothing happens after "Ok".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog; no permission request is made and the
                    // picker does not open.
                    dialog.dismiss();
                }
            }).create().show();
        }else{
//And finally ask for the permission
//This method will start the intent for requesting the permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
//If permission is granted returned in request dialog
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 0);
            }else{
                Toast.makeText(this,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
