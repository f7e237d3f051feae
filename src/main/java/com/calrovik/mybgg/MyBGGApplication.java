package com.calrovik.mybgg;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.room.Room;

import com.calrovik.mybgg.database.AppDataBase;
import com.calrovik.mybgg.utilities.InAppBillingUtilities;
import com.calrovik.mybgg.utilities.Migrations;

public class MyBGGApplication extends Application {
    private static MyBGGApplication instance;
    private AppDataBase dataBase;
    private boolean soundsMuted;

    public static MyBGGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: static fields elsewhere read the instance as soon as their class loads.
        instance = this;
        // The UI thread reads the database too, hence allowMainThreadQueries.
        dataBase = Room.databaseBuilder(this, AppDataBase.class, "app_database.db")
                .addMigrations(Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4)
                .allowMainThreadQueries()
                .build();
        InAppBillingUtilities.getInstance().initialize(this);
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("app_preferences", MODE_PRIVATE);
    }

    public AppDataBase getDataBase() {
        return dataBase;
    }

    // Plays the system click; there is one sound, whatever the id.
    public void playSound(int soundId) {
        if (!soundsMuted) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    public void configureSounds(boolean mute) {
        soundsMuted = mute;
    }
}
