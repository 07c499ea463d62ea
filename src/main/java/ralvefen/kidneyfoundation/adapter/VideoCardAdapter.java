/*
 * Binds a list of ResponseAPI.Item videos to cards in a RecyclerView. Each card gets an
 * alternating background tint, the video title, a formatted duration and a Glide-loaded thumbnail,
 * and tapping it starts VideoFullScreen with the video's id. The list passed to the constructor is
 * kept by reference and read on every bind.
 */
package ralvefen.kidneyfoundation.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.models.ResponseAPI;
import ralvefen.kidneyfoundation.views.VideoFullScreen;

public class VideoCardAdapter extends RecyclerView.Adapter<VideoCardAdapter.VideoCardViewHolder> {

    private List<ResponseAPI.Item> videos = new ArrayList<>();
    private Context context;
    public VideoCardAdapter(Context context, List<ResponseAPI.Item> list) {
        this.context = context;
        this.videos = list;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        return new VideoCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoCardViewHolder holder, final int position) {
        final ResponseAPI.Item video = videos.get(position);

        // Even positions use video_even and odd ones video_odd, so cards 0, 2 and 4 share one
        // tint.
        if (position % 2 == 0){
            holder.cvVideo.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.video_even)));
        } else {
            holder.cvVideo.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.video_odd)));
        }

        holder.cvVideo.setOnClickListener(v -> {
            // The id travels as the extra videoId, which is the key VideoFullScreen has to read.
            Intent i = new Intent(context, VideoFullScreen.class);
            Bundle b =new Bundle();
            b.putString("videoId",video.contentDetails.videoId);
            i.putExtras(b);
            context.startActivity(i);
        });
        holder.tvTitle.setText(video.snippet.title);
        // A duration such as PT4M13S becomes 4:13 after the replacements and prints as 04:13.
        // Forms without both a minutes and a seconds part, such as PT45S or PT1H2M3S, make the
        // parse throw and leave the label empty.
        if (video.contentDetails.duration != null && video.contentDetails.duration != "") {
            try {
                String[] durationParts = video.contentDetails.duration.replace("PT", "").replace("M",":").replace("S","").split(":");
                holder.tvDuration.setText(String.format("%02d:%02d",Integer.parseInt(durationParts[0]), Integer.parseInt(durationParts[1])));
            } catch (Exception e) {
                holder.tvDuration.setText("");
            }
        }
        // thumbnail(0.1f) first shows a copy at a tenth of the size while the high-quality
        // thumbnail URL loads.
        Glide.with(context)
                .asBitmap()
                .load(video.snippet.thumbnails.high.url)
                .thumbnail(0.1f)
                .into(holder.ivThumbnails);
    }

    /**
     * Giving each position its own view type means a holder is only reused for the same position,
     * so tint and click listener are never carried over to a different video.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the four card views once, when the holder is created, so binding only sets their
     * content.
     */
    public static class VideoCardViewHolder extends RecyclerView.ViewHolder {

        public CardView cvVideo;
        public ImageView ivThumbnails;
        public TextView tvTitle;
        public TextView tvDuration;

        VideoCardViewHolder(View itemView) {
            super(itemView);
            cvVideo = (CardView) itemView.findViewById(R.id.cvVideo);
            ivThumbnails = (ImageView) itemView.findViewById(R.id.ivThumbnails);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
        }
    }

}
