package com.talrevex.basechart.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chart screens. mContext is this activity, set at construction so subclasses may use
 * it in field initialisers.
 */
public class ModelBaseActivity extends AppCompatActivity {
    protected Context mContext = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
