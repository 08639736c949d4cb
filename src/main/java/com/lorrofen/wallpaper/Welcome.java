/*
 * Reads wallpaper addresses from the wallpapers.txt asset, skipping empty lines, and hands them to
 * a RecyclerView adapter together with this activity. If reading fails, a toast and a log entry
 * report it, and the list keeps whatever lines were read before the failure, possibly none.
 */
package com.lorrofen.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists the wallpapers whose addresses ship in assets/wallpapers.txt, one a line. A tap on one
 * opens CropActivity through WallpaperAdapter.
 */
public class Welcome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ArrayList<String> wallpapers = new ArrayList<>();
        // try-with-resources closes the reader and the asset stream, even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wallpapers.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    wallpapers.add(line);
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, "Error loading wallpapers", Toast.LENGTH_SHORT).show();
            Log.e("Welcome", "Load error: ", e);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new WallpaperAdapter(wallpapers, this));
    }
}
