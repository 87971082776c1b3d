/*
 * ListView adapter that shows YoutubeVideoVO rows, each with a thumbnail, title, "new" badge and
 * options button whose popup either plays or shares the video. Rows are recycled through a
 * ViewHolder stored in the view tag, and the thumbnail size is computed once in the constructor
 * from the screen width. The public fields selected and isPlaying let the player screen mark the
 * playing row and hide option buttons. The data list comes from setParam and is held by reference,
 * so callers must call notifyDataSetChanged after changing it.
 */
package com.dorvimex.rean_tver.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.ImageLoader.ImageLoaderHelper;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.model.VideoVO;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;
import com.dorvimex.rean_tver.utils.DateTimeUtil;
import com.dorvimex.rean_tver.utils.SocialNetwork;

import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends ArrayAdapter<YoutubeVideoVO> {

    private ArrayList<YoutubeVideoVO> videos;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; used only while isPlaying is true.
     */
    public int selected = 0;
    /**
     * True on the player screen: it enables the playing-row highlight and hides option buttons on
     * newly inflated rows.
     */
    public boolean isPlaying = false;
    private int width_image, height_image;
    private Activity context;

    public VideoListAdapter(Activity _context) {
        super(_context, R.layout.layout_video_item);
        mInflater = LayoutInflater.from(_context);
        context = _context;
        int value = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        // Twice padding_small is taken off the screen width and the rest divided by 2.5; for a
        // 1080 px screen and 16 px padding, (1080 - 32) / 2.5 = 419.2, truncated to 419.
        width_image = getWidthImage(_context, value * 2, 2.5, 1);
        // Height keeps the aspect ratio given by the thumbnail constants, scaled to the computed
        // width.
        height_image = getHeightImage(APIConstant.WIDTH_THUMBNAIL, APIConstant.HEIGHT_THUMBNAIL, width_image);
    }

    public void setParam(ArrayList<YoutubeVideoVO> _items) {
        this.videos = _items;
    }

    /**
     * withScreen is the divisor applied to the usable width and ratio multiplies the result; the
     * cast truncates toward zero.
     */
    public static int getWidthImage(Activity activity, int padding,
                                    double withScreen, int ratio) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int widthScreen = displayMetrics.widthPixels - padding;
        double imageWidth = widthScreen / withScreen;
        double w = imageWidth * ratio;
        return (int) (w);
    }

    public static int getHeightImage(int oldWidth, int oldHeight, int newWidth) {
        // Multiplying before dividing keeps precision in integer math; scaling 480x360 to width
        // 419 gives 360 * 419 = 150840, / 480 = 314. An oldWidth of 0 throws ArithmeticException.
        return oldHeight * newWidth / oldWidth;
    }

    @Override
    public int getCount() {
        // Zero rows until setParam supplies a list.
        return (this.videos == null) ? 0 : this.videos.size();
    }

    @Override
    public YoutubeVideoVO getItem(int position) {
        return (this.videos == null) ? null : this.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; MyYoutubePlayer's click handler works from the row position
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a newly inflated view builds a holder and listeners; recycled views take the holder
        // from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_video_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.rel_item = convertView.findViewById(R.id.rel_item);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.imgThumbnail = convertView.findViewById(R.id.imgThumbnail);
            viewHolder.imgOption = convertView.findViewById(R.id.imgOption);
            viewHolder.imgNew = convertView.findViewById(R.id.imgNew);
            // Applied only when the view is inflated; a recycled row keeps the visibility it was
            // given then.
            if (isPlaying)
                viewHolder.imgOption.setVisibility(View.GONE);
            viewHolder.imgPlayer = convertView.findViewById(R.id.imgPlayer);
            viewHolder.rel_selected = convertView.findViewById(R.id.rel_selected);
            // The highlight layer is as tall as the thumbnail so that it covers the row.
            RelativeLayout.LayoutParams lpSelected = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height_image);
            viewHolder.rel_selected.setLayoutParams(lpSelected);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width_image, height_image);
            viewHolder.imgThumbnail.setLayoutParams(layoutParams);

            viewHolder.imgOption.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // The tag is reset to the current position on every getView, so a recycled
                    // button reports the row it now shows, not the one it was created for.
                    final int index = (Integer) view.getTag();
                    final YoutubeVideoVO video = videos.get(index);
                    PopupMenu popup = new PopupMenu(context, view);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.menu_item_video_popup, popup.getMenu());
                    // The first menu entry gets its title from the play_video string, replacing
                    // whatever the menu file gives it.
                    popup.getMenu().getItem(0).setTitle(context.getString(R.string.play_video));

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.playVideo:
                                    // The player's static fields are set before launch so it opens
                                    // on this list at this index; the list is shared, not copied.
                                    MyYoutubePlayer.position = index;
                                    MyYoutubePlayer.listVideos = videos;
                                    VideoListFragment.playVideo(getContext(), video);

                                    break;
                                case R.id.shareApp:
                                    SocialNetwork.share_app(video.getResourceId().getUrl(), context);
                                    break;

                            }
                            // Returns true for any item, marking the click as handled.
                            return true;
                        }
                    });

                    popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        @Override
                        public void onDismiss(PopupMenu menu) {

                        }
                    });
                    popup.show();
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Both branches set the background and the play icon because a recycled row may still show
        // the previous row's state.
        if (isPlaying && selected == position) {
            viewHolder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_list_playing));
            viewHolder.imgPlayer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgPlayer.setVisibility(View.GONE);
            viewHolder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.selector));
        }
        YoutubeVideoVO video = videos.get(position);
        // Always made visible, whatever a recycled view held before.
        viewHolder.rel_item.setVisibility(View.VISIBLE);
        viewHolder.imgOption.setTag(position);
        viewHolder.imgNew.setVisibility(video.isNew() ? View.VISIBLE : View.GONE);
        viewHolder.tv_title.setText(video.getmTitle());

        // The thumbnail loads through the shared helper into the view sized in the constructor.
        ImageLoaderHelper.diaplayImage(video.getResourceId().getThumbnail(), viewHolder.imgThumbnail,
                ImageLoaderHelper.getOptionDefault());

        return convertView;
    }

    private VideoVO getVideoFromYoutubeVideo(YoutubeVideoVO youtubeVideoVO, boolean isFavorite) {
        VideoVO videoVO = new VideoVO();
        videoVO.setId(youtubeVideoVO.getResourceId().getVideoId());
        videoVO.setUrl(youtubeVideoVO.getResourceId().getUrl());
        videoVO.setIs_favorite(isFavorite ? 1 : 0);
        videoVO.setVideos(new Gson().toJson(youtubeVideoVO));
        videoVO.setPub_date(DateTimeUtil.getStringFromDate(new Date(), DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
        return videoVO;
    }

    private String convertDuration(int second) {
        if (second >= 60) {
            int sec = second % 60;
            String secStr = "";
            if (sec >= 10)
                secStr = sec + "";
            else {
                secStr = "0" + sec + "";

            }
            if (sec == 0)
                secStr = "00" + "";
            int minutes = second / 60;
            if (minutes >= 60) {

                int hour = minutes / 60;
                minutes = minutes % 60;
                String minuteStr = "";
                if (minutes >= 10)
                    minuteStr = minutes + "";
                else {
                    minuteStr = "0" + minutes + "";

                }
                if (minutes == 0)
                    minuteStr = "00" + "";
                return hour + ":" + minuteStr + ":" + secStr;
            } else {
                return minutes + ":" + secStr;
            }

        } else {
            if (second < 10) {
                return "00:" + "0" + second;
            }
            return "00:" + second;
        }
    }

    class ViewHolder {
        RelativeLayout rel_item;
        ImageView imgNew;
        TextView tv_duration;
        ImageView imgThumbnail;
        TextView tv_title;
        ImageView imgOption, imgPlayer;
        RelativeLayout rel_selected;
    }
}
