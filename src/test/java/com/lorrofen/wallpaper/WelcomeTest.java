/*
 * Checks that Welcome shows one item per line of the wallpapers.txt asset, and that tapping the
 * second item starts CropActivity with that line as its image extra.
 */
package com.lorrofen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void listsEachAddressAndATapOpensCropWithIt() throws IOException {
        Welcome activity = Robolectric.buildActivity(Welcome.class).setup().get();
        List<String> addresses;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("wallpapers.txt")))) {
            // Counts every line, including empty ones that Welcome skips, so the counts match only
            // while the file has no empty lines.
            addresses = reader.lines().collect(Collectors.toList());
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(addresses.size(), list.getAdapter().getItemCount());

        // Needs at least two addresses, with the second item already laid out after setup.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(addresses.get(1), started.getStringExtra("image"));
    }
}
