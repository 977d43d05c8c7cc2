package com.dranevik;

import android.os.Bundle;
import android.support.v7.app.c;

public class AboutActivity extends c {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
