package com.example.dhavalpanchani.whatsapplocker.Activity

import android.app.Activity
import android.os.Bundle

import com.example.dhavalpanchani.whatsapplocker.R

class Activity_help : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
    }
}
