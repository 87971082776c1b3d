/*
 * Shows one playlist category, or the local watch history, as a scrolling video list with banner
 * and full-screen ads. A network fetch goes through loadDataFromServer, downLoadData and
 * convertGsonTask, which merges the parsed items into listVideos and hands them to setContentView.
 * Without a connection, or in history mode, LoadDataLocalTask reads either the cached first page
 * or the database rows instead. The flags isSynchronize, isBotton and isPullRefresh, together with
 * pageToken and totalResults, are shared state between the scroll, refresh and click handlers and
 * these tasks. setParam must run before the view is created, because the category index and
 * history mode are read during creation.
 */
package com.dorvimex.rean_tver.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.dorvimex.rean_tver.BaseFragment;
import com.dorvimex.rean_tver.Constants.APIConstant;
import com.dorvimex.rean_tver.Constants.ConstantFile;
import com.dorvimex.rean_tver.R;
import com.dorvimex.rean_tver.api.GetUpdateAPI;
import com.dorvimex.rean_tver.database.VideoDAO;
import com.dorvimex.rean_tver.database.utils.DatabaseManager;
import com.dorvimex.rean_tver.database.utils.QueryExecutor;
import com.dorvimex.rean_tver.model.ItemVO;
import com.dorvimex.rean_tver.model.VideoVO;
import com.dorvimex.rean_tver.model.YoutubeResponceVideoVO;
import com.dorvimex.rean_tver.model.YoutubeVideoVO;
import com.dorvimex.rean_tver.utils.DateTimeUtil;
import com.dorvimex.rean_tver.utils.FileUtils;
import com.dorvimex.rean_tver.utils.UIUtils;
import com.dorvimex.rean_tver.widget.KhUniRender;
import com.dorvimex.rean_tver.widget.KitKatToast;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * The fragment is its own click, pull-to-refresh and scroll listener; initialView registers all
 * three on the list and the refresh layout.
 */
public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static final String RECEIVER_ACTION = "ListItemVideoFragment";
    private AlertDialog alert;
    /**
     * Static, so it is shared by every instance. Once it is set to true, nothing in this class
     * resets it, so the full-screen ad is offered at most once while the class stays loaded.
     */
    private static boolean isShow_fullScreen_ads = false;
    /**
     * Static index into listVideos of the clicked video. The interstitial's close listener and
     * setContentView's scroll both read it later, after onItemClick has set it.
     */
    private static int position = 0;
    TextView tvNoData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lvItemVideo;
    private VideoListAdapter adapter;
    /**
     * Items of the most recently parsed server response, before they are converted and merged into
     * listVideos.
     */
    private ArrayList<ItemVO> listItems = new ArrayList<ItemVO>();
    /**
     * The list the adapter shows; its index equals the list row minus one, because of the header
     * row.
     */
    private ArrayList<YoutubeVideoVO> listVideos = new ArrayList<YoutubeVideoVO>();
    /**
     * True shows the database history and turns off all server fetching, paging and pull refresh.
     */
    private boolean isHistory = false;
    /**
     * Set in onDestroy so that late callbacks from tasks and handlers skip their UI work.
     */
    private boolean isDestroyed = false;
    /**
     * True while a server fetch is pending; refresh and scroll paging start no new fetch while it
     * is set.
     */
    private boolean isSynchronize = false;
    /**
     * True when the pending fetch was started by reaching the list bottom. The page is then
     * appended, and the cache file is not rewritten.
     */
    private boolean isBotton = false;
    /**
     * Category index, used for category_key, file_name and the banner unit id; it defaults to 0
     * unless setParam changes it.
     */
    private int index = 0;
    private VideoDAO videoDAO;
    private final String KEY_CATEGORY_VIDEO = "KEY_CATEGORY_VIDEO";
    private Context context;
    private boolean isChangeCat = false;
    private GetUpdateAPI updateAPI;
    private Gson gson;
    private View headerView;
    private LinearLayout layout_header;
    private View footerView;
    private ProgressBar progressbar;
    private ProgressBar progressbarFooter;
    /**
     * Token appended to the request URL. An empty token asks for the first page, and after each
     * response it holds the server's next-page token.
     */
    private String pageToken = "";
    /**
     * Total item count reported by the server; paging stops once listVideos.size() reaches it.
     */
    private int totalResults = 0;
    /**
     * Last values passed to onScroll, kept so that onScrollStateChanged can tell whether the list
     * bottom is visible.
     */
    private int currentFirstVisibleItem, currentVisibleItemCount, totalItemCount;
    /**
     * Set by getFirstPageFromServer; it chooses which progress bar loadDataFromServer shows.
     */
    private boolean isPullRefresh = false;
    /**
     * These defaults match index 0 and are replaced by setParam.
     */
    private String file_name = ConstantFile.VIDEO_FILE_NAMES[index];
    private String category_key = APIConstant.PLAYLIST_KEY_VIDEOS[index];
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private AdRequest adRequest = new AdRequest.Builder().build();
    private String[] ads_banners;
    /**
     * Banner listener that keeps the banner hidden until an ad actually loads and hides it again
     * on failure.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdLoaded() {
            try {
                adView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
        }
    };

    public VideoListFragment() {
    }

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    /**
     * Call before the fragment is created: onCreate and onCreateView read isHistory, and
     * initialAdsView reads index to pick the banner unit.
     */
    public void setParam(boolean isHistory, int index) {
        this.isHistory = isHistory;
        this.index = index;
        this.category_key = APIConstant.PLAYLIST_KEY_VIDEOS[index];
        this.file_name = ConstantFile.VIDEO_FILE_NAMES[index];
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In history mode the instance, with its loaded list, is kept across configuration changes
        // instead of being rebuilt.
        if (isHistory) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Set before the super call and before the ad teardown, so async results that arrive
        // afterwards see the fragment as gone.
        isDestroyed = true;
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_video_list, container, false);
        // Kept for header inflation, ad listeners and playVideo, which all run after this point.
        context = getActivity();
        ads_banners = context.getResources().getStringArray(R.array.ads_banner);
        // Only the history screen adds to the options menu, so that it can offer clearing the
        // history.
        setHasOptionsMenu(isHistory);
        // The views must exist before initialAdsView and before initialObject sets the adapter in
        // onActivityCreated.
        initialView(view);
        initialAdsView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialObject();

        // History is read from the database; a category starts with a fresh first page from the
        // server, and that path falls back to the cache when offline.
        if (isHistory) {
            new LoadDataLocalTask().execute();
        } else {
            getFirstPageFromServer(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Search is hidden on every list, and clear history is shown only in history mode.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_clear_history)
                .setVisible(isHistory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_clear_history:
                dialogClearHistory(getActivity(),
                        getString(R.string.msg_clear_confirm));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int clickedPosition, long id) {
        // Row 0 is the header view, so only rows above 0 map to videos, through clickedPosition -
        // 1; for example row 3 plays listVideos.get(2).
        if (clickedPosition > 0) {
            if (listVideos != null && listVideos.size() > 0) {
                position = clickedPosition - 1;
                // The player receives the whole list and the index, which presumably lets it move
                // between videos.
                MyYoutubePlayer.position = position;
                MyYoutubePlayer.listVideos = listVideos;
                // The first click with a loaded interstitial shows the ad instead of playing; the
                // ad's onAdClosed then plays the stored position.
                if (!isShow_fullScreen_ads && mInterstitialAd.isLoaded()) {
                    isShow_fullScreen_ads = true;
                    mInterstitialAd.show();
                } else {
                    playVideo(context,listVideos.get(position));
                }
                return;
            }
        }
        // A tap on the header, or on any row while no videos are loaded, acts as a retry and
        // reloads the first page.
        getFirstPageFromServer(false);
    }



    @Override
    public void onRefresh() {
        // In history mode, or while a fetch is already pending, the spinner is simply stopped
        // after 1 s.
        if (!isHistory && !isSynchronize) {
            getFirstPageFromServer(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (listVideos != null && listVideos.size() > 0) {
                if (!isHistory && !isSynchronize) {
                    // This fires once the last visible row reaches the adapter count, and the
                    // count includes the header and footer. The next page is requested only while
                    // the server total is larger than what is already loaded and the server gave
                    // a next page token.
                    if (currentFirstVisibleItem + currentVisibleItemCount >= totalItemCount) {
                        if (UIUtils.isOnline(getActivity())) {
                            if (totalResults > listVideos.size() && pageToken != null) {
                                progressbarFooter.setVisibility(View.VISIBLE);
                                isBotton = true;
                                isPullRefresh = false;
                                // The fetch is delayed by 2 s; isSynchronize is set now, so a
                                // second idle event during that delay queues no second request.
                                isSynchronize = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDataFromServer(category_key, false);
                                    }
                                }, 2000);
                            } else {
                                KitKatToast.makeText(getActivity(),
                                        getString(R.string.msg_no_more),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            KitKatToast.makeText(getActivity(),
                                    getString(R.string.msg_no_internet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only records the scroll position; the paging decision waits until scrolling stops in
     * onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int itemCount) {
        this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = itemCount;
    }

    private void initialView(View view) {
        tvNoData = view.findViewById(R.id.tvNoData);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.black_b6,
                R.color.bg_actionbar, R.color.black);
        lvItemVideo = view.findViewById(R.id.lvItemVideo);
        // The header holds the progress bar for a full load, and its layout is shown again after
        // failures as a retry area.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_header_lv_video, null, false);
        layout_header = headerView
                .findViewById(R.id.layout_header);
        progressbar = headerView.findViewById(R.id.progressBar);
        // Header and footer are added here, in onCreateView, before initialObject sets the adapter
        // in onActivityCreated; older ListView versions require that order.
        lvItemVideo.addHeaderView(headerView);
        footerView = LayoutInflater.from(context).inflate(
                R.layout.layout_footer_lv_video, null, false);
        progressbarFooter = footerView
                .findViewById(R.id.progressBarFooter);
        // The footer only shows progress, so it is not a row a tap can reach.
        lvItemVideo.addFooterView(footerView, null, false);

        lvItemVideo.setOnItemClickListener(this);
        lvItemVideo.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initialAdsView(View view) {
        // The interstitial is requested once per view creation; onItemClick shows it only if it
        // has finished loading.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Uses the static position set by onItemClick just before the ad was shown.
                playVideo(context,listVideos.get(position));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        adView = new AdView(getActivity());
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until adListener.onAdLoaded makes the banner visible.
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Each category index has its own banner unit id from the ads_banner resource array.
        adView.setAdUnitId(ads_banners[index]);
        adView.setAdListener(adListener);
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        LinearLayout layout = view.findViewById(R.id.adView);
        layout.addView(adView);
    }

    /**
     * Must run after initialView, because it attaches the adapter to lvItemVideo.
     */
    private void initialObject() {
        updateAPI = new GetUpdateAPI(getActivity());
        videoDAO = new VideoDAO();
        gson = new Gson();
        adapter = new VideoListAdapter(getActivity());
        lvItemVideo.setAdapter(adapter);
    }

    private void dialogClearHistory(Context context, String Message) {
        // A dialog that is already showing blocks a second one from opening.
        if(alert == null || !alert.isShowing()) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_m_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setView(view);

            builder.setInverseBackgroundForced(true);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Every key event is consumed because true is always returned; only Back
                    // closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.cancel();
                    }
                    return true;
                }
            });

            alert = builder.create();
            TextView tvMsg = view.findViewById(R.id.tvMsg);
            tvMsg.setText(Message);
            Button btnNotYet = view.findViewById(R.id.btnNotYet);
            Button btnNow = view.findViewById(R.id.btnNow);
            btnNotYet.setText(getString(R.string.notYet));
            btnNow.setText(getString(R.string.clear_now));
            btnNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alert.cancel();
                    // The history is reloaded inside the same database runner, after deleteAll, so
                    // that the reload sees the cleared table.
                    DatabaseManager.getInstance().executeQuery(
                            new QueryExecutor() {

                                @Override
                                public void run(SQLiteDatabase mSQLiteDatabase) {
                                    videoDAO.deleteAll(mSQLiteDatabase);
                                    new LoadDataLocalTask().execute();
                                }
                            });

                }
            });
            btnNotYet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * This method is used to change data in List View.
     */
    private void setContentView(boolean isScroolFirst) {
        // This runs from task callbacks, which may arrive after onDestroy.
        if (!isDestroyed) {
            progressbar.setVisibility(View.GONE);
            progressbarFooter.setVisibility(View.GONE);
            if (adapter != null) {
                // The adapter receives the listVideos reference, so it must be called again each
                // time listVideos is replaced by a new list.
                adapter.setParam(listVideos);
                adapter.notifyDataSetChanged();
            }

            // A category change scrolls back to the top; the flag is cleared so that only the
            // first update after the change scrolls.
            if (isChangeCat) {
                isChangeCat = false;
                lvItemVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvItemVideo.smoothScrollToPosition(0);
                    }
                });
            } else if (isScroolFirst) {
                lvItemVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvItemVideo.smoothScrollToPosition(position);
                    }
                });
            }

            // The no-data text is only for an empty history; a category with no videos keeps it
            // hidden.
            if (isHistory) {
                if (listVideos == null || listVideos.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            } else {
                tvNoData.setVisibility(View.GONE);
            }
            // Ends any pull-to-refresh spinner now that the data is shown.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Asks for the first page again: no page token, and the answer is merged at the front.
     */
    private void getFirstPageFromServer(boolean isPullRefresh) {
        pageToken = "";
        this.isPullRefresh = isPullRefresh;
        isBotton = false;
        getDataFromServer(category_key, false);
    }

    /**
     * The category_key parameter shadows the field, so the caller's key is the one requested.
     */
    private void getDataFromServer(String category_key, boolean isChangeCat) {
        if(!isDestroyed) {
            if (UIUtils.isOnline(getActivity())) {
                // isSynchronize stays true until convertGsonTask finishes or the request fails.
                this.isChangeCat = isChangeCat;
                isSynchronize = true;
                if (!isHistory) {
                    new loadDataFromServer().execute(category_key);
                }
            } else {
                // Offline, the cached first page, or the database for history, is loaded after 1 s
                // and the header is shown again as a retry area.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new LoadDataLocalTask().execute();
                        try {
                            layout_header.setVisibility(View.VISIBLE);
                            progressbarFooter.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception ex) {
                        }
                    }
                }, 1000);
                if(!isDestroyed) {
                    KitKatToast.makeText(getActivity(),
                            getString(R.string.msg_no_internet),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void downLoadData(String url_to_down) {

        // Only spaces are encoded, so a key such as "a b" becomes "a%20b"; other characters pass
        // through unchanged.
        String url = url_to_down.replace(" ", "%20");

        updateAPI.mRequestJSONObject(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                // The listener runs once the request completes; parsing is moved off the main
                // thread into convertGsonTask.
                if (jsonObject != null) {
                    try {
                        String response = jsonObject.toString();
                        new convertGsonTask().execute(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            layout_header.setVisibility(View.VISIBLE);
                            progressbar.setVisibility(View.GONE);
                            progressbarFooter.setVisibility(View.GONE);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    // A failed request arrives as null: end the download so that refresh and
                    // paging can start again.
                    isSynchronize = false;
                    layout_header.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    progressbarFooter.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Each stored row holds a whole YoutubeVideoVO as JSON, written by getVideoFromYoutubeVideo;
     * it is rebuilt here, and the display title is computed again.
     */
    private ArrayList<YoutubeVideoVO> getYoutubeVideoFromFavorite(ArrayList<VideoVO> videoVOs) {
        ArrayList<YoutubeVideoVO> youtubeVideoVOs = new ArrayList<YoutubeVideoVO>();
        for (int i = 0; i < videoVOs.size(); i++) {
            VideoVO videoVO = videoVOs.get(i);
            String json = videoVO.getVideos();
            YoutubeVideoVO youtubeVideoVO = gson.fromJson(json,
                    YoutubeVideoVO.class);
            String mTitle = KhUniRender
                    .getUnicodeReplace(youtubeVideoVO.getTitle());
            youtubeVideoVO.setmTitle(mTitle);
            youtubeVideoVOs.add(youtubeVideoVO);
        }

        return youtubeVideoVOs;
    }

    /**
     * Marks a video as new during the 7 days after its ISO publish time; a null date or a parse
     * failure gives false.
     */
    private boolean isNewVideo(String date) {
        try {
            if (date != null) {
                long publish_time = DateTimeUtil.getTimeStamISO(date);
                long current_time = System.currentTimeMillis();
                // 7*24*60*60*1000 = 604,800,000 ms, which fits in an int before it is added to the
                // long publish time; a video published 6 days ago is new, and one published 8 days
                // ago is not.
                if (current_time < publish_time + (7 * 24 * 60 * 60 * 1000)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * This method is used to convert from ItemVO list to YoutubeVideoVO list.
     */
    private ArrayList<YoutubeVideoVO> convertItemsToVideos(boolean isScroolFirst, ArrayList<YoutubeVideoVO> youtubeVideoVOs, ArrayList<ItemVO> itemVOs) {

        // After a category change the previous list is discarded, so only the new items are kept.
        if (isChangeCat) {
            return addVideosToBeggin(new ArrayList<YoutubeVideoVO>(), itemVOs);
        }
        // convertGsonTask passes !isBotton here, so a first-page or refresh response is merged at
        // the front, and a bottom-of-list page is appended.
        if (isScroolFirst) {
            youtubeVideoVOs = addVideosToBeggin(youtubeVideoVOs, itemVOs);
        } else {
            youtubeVideoVOs = addVideosToEnd(youtubeVideoVOs, itemVOs);
        }
        return youtubeVideoVOs;
    }

    /**
     * Returns a new list: the response's items first, then the old videos whose id is not in the
     * response. For example, old [A,B,C] and response [D,A] give [D,A,B,C].
     */
    private ArrayList<YoutubeVideoVO> addVideosToBeggin(
            ArrayList<YoutubeVideoVO> youtubeVideoVOs, ArrayList<ItemVO> itemVOs) {

        ArrayList<YoutubeVideoVO> temp = new ArrayList<YoutubeVideoVO>();
        for (int i = 0; i < itemVOs.size(); i++) {

            YoutubeVideoVO youtubeVideoVO = itemVOs.get(i).getSnippet();
            String mTitle = youtubeVideoVO.getTitle();
            // Deleted and private videos are left out of the list, but their ids still count in
            // the duplicate check below.
            if (mTitle.equalsIgnoreCase(APIConstant.DELETED_VIDEO)
                    || mTitle.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
                continue;

            }
            youtubeVideoVO.setTitle(mTitle);
            youtubeVideoVO.setmTitle(KhUniRender.getUnicodeReplace(mTitle));
            youtubeVideoVO.setNew(isNewVideo(youtubeVideoVO.getPublishedAt()));
            temp.add(youtubeVideoVO);
        }

        // The new flag of each old video is computed again, so videos older than 7 days lose it on
        // refresh.
        for (int j = 0; j < youtubeVideoVOs.size(); j++) {
            YoutubeVideoVO youtubeVideoVO = youtubeVideoVOs.get(j);
            boolean isExist = isExistVideo(youtubeVideoVO, itemVOs);
            if (!isExist) {
                youtubeVideoVO.setNew(isNewVideo(youtubeVideoVO.getPublishedAt()));
                temp.add(youtubeVideoVO);
            }
        }
        return temp;
    }

    /**
     * Appends to the given list in place and does not check for duplicates; old [A,B] with page
     * [C,D] gives [A,B,C,D].
     */
    private ArrayList<YoutubeVideoVO> addVideosToEnd(ArrayList<YoutubeVideoVO> youtubeVideoVOs, ArrayList<ItemVO> itemVOs) {

        for (int i = 0; i < itemVOs.size(); i++) {

            YoutubeVideoVO youtubeVideoVO = itemVOs.get(i).getSnippet();
            String mTitle = youtubeVideoVO.getTitle();
            if (mTitle.equalsIgnoreCase(APIConstant.DELETED_VIDEO)
                    || mTitle.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
                continue;
            }
            youtubeVideoVO.setTitle(mTitle);
            youtubeVideoVO.setmTitle(KhUniRender.getUnicodeReplace(mTitle));
            youtubeVideoVO.setNew(isNewVideo(youtubeVideoVO.getPublishedAt()));
            youtubeVideoVOs.add(youtubeVideoVO);
        }
        return youtubeVideoVOs;
    }

    private boolean isExistVideo(YoutubeVideoVO youtubeVideoVO, ArrayList<ItemVO> itemVOs) {

        if (itemVOs != null && itemVOs.size() > 0) {
            for (int i = 0; i < itemVOs.size(); i++) {
                // Videos are matched by their resource videoId, compared with equals.
                boolean isExist = youtubeVideoVO.getResourceId().getVideoId().equals(itemVOs.get(i).getSnippet().getResourceId().getVideoId());
                if (isExist) return true;
            }
        }
        return false;
    }

    /**
     * Starts the player with the video as an extra, and saves it to the database flagged with 1,
     * which is how played videos reach the history.
     */
    public static void playVideo(Context context, YoutubeVideoVO youtubeVideoVO){
        Intent intent = new Intent(context,MyYoutubePlayer.class);
        intent.putExtra(APIConstant.VIDEO_ID,youtubeVideoVO);
        context.startActivity(intent);
        addVideo(context,getVideoFromYoutubeVideo(youtubeVideoVO, true));
    }

    /**
     * Runs the insert through the shared DatabaseManager runner, with a new DAO for each call.
     */
    public static void addVideo(Context context, final VideoVO videoVO) {

        final VideoDAO videoDAO = new VideoDAO();

        DatabaseManager.getInstance().executeQuery(
                new QueryExecutor() {

                    @Override
                    public void run(SQLiteDatabase mSQLiteDatabase) {
                        videoDAO.insertVideo(mSQLiteDatabase, videoVO);
                    }
                });
    }

    private void removeVideo(Context context, final VideoVO videoVO) {

        final VideoDAO videoDAO = new VideoDAO();

        DatabaseManager.getInstance().executeQuery(
                new QueryExecutor() {

                    @Override
                    public void run(SQLiteDatabase mSQLiteDatabase) {
                        videoDAO.deletedVideo(mSQLiteDatabase, videoVO);
                    }
                });
    }

    /**
     * Packs a video into a database row: id and url come from its resource id, the whole object is
     * stored as JSON, and pub_date is the save time, not the publish time.
     */
    public static VideoVO getVideoFromYoutubeVideo(
            YoutubeVideoVO mYoutubeVideoVO, boolean isFavorite) {
        VideoVO videoVO = new VideoVO();
        videoVO.setId(mYoutubeVideoVO.getResourceId().getVideoId());
        videoVO.setUrl(mYoutubeVideoVO.getResourceId().getUrl());
        videoVO.setIs_favorite(isFavorite ? 1 : 0);
        videoVO.setVideos(new Gson().toJson(mYoutubeVideoVO));
        videoVO.setPub_date(DateTimeUtil.getStringFromDate(new Date(),
                DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
        return videoVO;

    }

    /**
     * This class is used to convert JSONobject to VideoVO.
     */
    class convertGsonTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... respones) {
            try {
                // An empty or unparsable response leads to a null or an exception here, which ends
                // in the catch and returns false.
                YoutubeResponceVideoVO responceVO = gson.fromJson(respones[0],
                        YoutubeResponceVideoVO.class);
                totalResults = responceVO.getPageInfo().getTotalResults();
                listItems = responceVO.getItems();
                // An empty items array also counts as a failure, so pageToken and listVideos are
                // left unchanged.
                if (listItems != null && listItems.size() > 0) {
                    listVideos = convertItemsToVideos(!isBotton, listVideos, listItems);
                    // Only a first-page response from a refresh or a full load is written to
                    // file_name; this cache is what LoadDataLocalTask reads when offline.
                    if (pageToken == null || pageToken.trim().length() == 0) {
                        if (!isBotton)
                            FileUtils.writeToFile(getActivity(), file_name, respones[0]);
                    }
                    // Advanced only after the merge and the cache check above, because both of
                    // them test the token that was used for this request.
                    pageToken = responceVO.getNextPageToken();
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared before the isDestroyed check, so that refresh and paging can start again
            // even if the UI is no longer updated.
            isSynchronize = false;
            try {
                if (!isDestroyed) {
                    if (result) {
                        setContentView(false);
                        // Offline, the header stays visible after cached data is shown, so it can
                        // still act as a retry area.
                        if (UIUtils.isOnline(getActivity())) {
                            layout_header.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                        }
                    } else {
                        layout_header.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);

                        KitKatToast.makeText(getActivity(),
                                getString(R.string.msg_error_connection),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * This class is used to get data from server.
     */
    class loadDataFromServer extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // A pull refresh already shows the refresh spinner, so the footer bar is used instead
            // of the header bar.
            progressbar.setVisibility(isPullRefresh ? View.GONE
                    : View.VISIBLE);
            progressbarFooter.setVisibility(isPullRefresh ? View.VISIBLE
                    : View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... playlistKeys) {
            String api = APIConstant.API_VIDEO;
            // The playlist placeholder in API_VIDEO is replaced by the key and the token is
            // appended; the first page appends the empty token, so nothing is added.
            String url = api.replace(APIConstant.PLAY_LIST, playlistKeys[0]) + pageToken;
            downLoadData(url);
            // downLoadData only queues the request; its answer is handled later by the response
            // listener, not by this task's result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

        }

    }

    /**
     * This class is used to get data from local storage.
     */
    class LoadDataLocalTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Stays empty for history, so onPostExecute goes straight to setContentView with the
            // list loaded from the database.
            String videos = "";
            if (isHistory) {
                DatabaseManager.getInstance().executeQuery(
                        new QueryExecutor() {

                            @Override
                            public void run(SQLiteDatabase mSQLiteDatabase) {
                                ArrayList<VideoVO> videoVos = videoDAO
                                        .selectVideo(mSQLiteDatabase,
                                                isHistory);
                                if (videoVos != null) {
                                    listVideos = getYoutubeVideoFromFavorite(videoVos);
                                } else {
                                    listVideos = new ArrayList<YoutubeVideoVO>();
                                }

                            }
                        });

            } else {
                videos = FileUtils.readFromFile(getActivity(), file_name);
            }
            return videos;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // For a category the cached text is always parsed, even when it is empty;
            // convertGsonTask then reports the failure.
            if ((result != null && result.trim().length() != 0)
                    || !isHistory) {
                new convertGsonTask().execute(result);

            } else {
                setContentView(false);
            }
        }
    }
}
