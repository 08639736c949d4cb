/*
 * RecyclerView adapter that shows each image URL string in the list as a cell loaded with Glide
 * and opens CropActivity with the tapped URL in the "image" extra. It keeps a reference to the
 * caller's list and reports its size as the item count; every bind loads the image and sets the
 * click listener for the position being bound.
 */
package com.lorrofen.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    private final ArrayList<String> list;
    /**
     * The activity serves to inflate cells, as Glide's lifecycle owner and to start CropActivity.
     */
    private final Activity context;

    public WallpaperAdapter(ArrayList<String> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_image_layout,parent,false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        public WallpaperViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_image);
        }

        private void bindData(int position)
        {
            // Glide.with(context) ties the load to the activity's lifecycle.
            Glide.with(context).load(list.get(position)).into(imageView);
            // The listener is replaced on every bind, so a recycled cell opens the URL of the
            // position it was last bound to.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,CropActivity.class);
                intent.putExtra("image",list.get(position));
                context.startActivity(intent);
            });
        }
    }
}
