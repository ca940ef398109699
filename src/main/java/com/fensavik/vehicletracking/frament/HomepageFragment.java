/*
 * Home screen fragment. It shows the two contact names and numbers from MyUtils, an auto-turning
 * image banner and a scrolling notice ticker. Three tiles open the monitor, history and notice
 * screens. onCreateView binds the views and click handlers, then starts the banner with the URL
 * list passed in the arguments under "lunbo". Last, it calls getdata. getdata posts the user id
 * and token as JSON to the temporary notice endpoint. On success it rebuilds listdatas as
 * "title:content" strings and hands them to setMaq, which fills the marquee. A token-expired
 * message sends the user to LoginActivity instead.
 */
package com.fensavik.vehicletracking.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.vehicletracking.R;
import com.fensavik.vehicletracking.activity.HistoryDataActivity;
import com.fensavik.vehicletracking.activity.LoginActivity;
import com.fensavik.vehicletracking.activity.MonitorActivity;
import com.fensavik.vehicletracking.activity.NoticeActivity;
import com.fensavik.vehicletracking.activity.NoticeMF;
import com.fensavik.vehicletracking.config.NetConfig;
import com.fensavik.vehicletracking.config.VConstent;
import com.fensavik.vehicletracking.utils.HttpUtil;
import com.fensavik.vehicletracking.utils.MyUtils;
import com.fensavik.vehicletracking.utils.SPUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends Fragment implements View.OnClickListener{

    private ConvenientBanner mCbHomepage;
    private LinearLayout mLlMonitor;//监控
    private TextView mTvCenter;//首页
    private LinearLayout mLlBack;//返回
    private LinearLayout mLlHistoryData;//历史数据
    private LinearLayout mLlNotice;//公告通知

    private MarqueeView mTvNotice;//公告(滚动)

    private TextView mTvOwnerOne;//联系人一
    private TextView mTvOwnerTwo;//联系人二

    private TextView mTvTelOne;//联系人一号码
    private TextView mTvTelTwo;//联系人二号码


    private List<String> mList = new ArrayList<>();

    private String s1 = "http://img1.imgtn.bdimg.com/it/u=1947491103,3340654982&fm=26&gp=0.jpg";
    private String s2 = "http://img1.imgtn.bdimg.com/it/u=334309323,2449829884&fm=26&gp=0.jpg";
    private String s3 = "http://img5.imgtn.bdimg.com/it/u=3430049307,2057523090&fm=26&gp=0.jpg";

    /**
     * Holds the ticker lines from the latest successful response. It is cleared before each
     * refill.
     */
    private List<String> listdatas = new ArrayList<>();
    private final List<String> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage,container,false);
        //初始化控件
        initView(view);

        //取出轮播图参数
        String lunbo = (String) SPUtils.get(getActivity(), VConstent.AD, "");

        // An empty stored value splits into a single empty element. The split result is only
        // logged.
        String[] split = lunbo.split(",");
        Log.e("aaa","--轮播图主页-vvv-->"+Arrays.toString(split));
        Log.e("aaa","--轮播图主页-aaa-->"+lunbo.toString());

        //接收轮播图url
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a string list under "lunbo".
        // Otherwise the bundle or the list is null and the log line below throws.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("lunbo");
        Log.e("aaa","---轮播图hompagefragment--->"+stringArrayList.toString());

        //设置轮播图
        mList.add(s1);
        mList.add(s2);
        mList.add(s3);

         // The banner shows the URLs from the arguments, not mList.
         setConvenientBanner(stringArrayList);

        //滚动公告
        getdata();
        return view;
    }

    private void getdata() {
        // The body is one form field, info, whose value is JSON of the form
        // {"uid":...,"token":...}.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyUtils.getUserId());
        map.put("token", MyUtils.getToken());
        String s = new Gson().toJson(map);
        RequestParams requestParams = new RequestParams();
        requestParams.put("info",s);
        requestParams.setContentEncoding("UTF-8");
        HttpUtil.post(NetConfig.LSGG_URL,requestParams,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.e("aaa","----滚动临时公告返回---->"+s);
                // The response can arrive after the fragment has detached. Returning early avoids
                // using a null activity for toasts and navigation.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only errCode "1" counts as success. Any other code is ignored silently
                    // unless the message matches the token-expired text exactly.
                    if("1".equals((String)jsonObject.get("errCode"))){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Clearing first keeps repeated loads from duplicating lines.
                        listdatas.clear();
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i1);
                            String title = (String) jsonObject2.get("title");
                            String content = (String) jsonObject2.get("content");
                            // For example, title "Notice" and content "Gate 3 closed" become
                            // "Notice:Gate 3 closed".
                            listdatas.add(title+":"+content);
                        }
                        Log.e("aaa","---listdatas--ggg-->"+listdatas.toString());

                        //添加数据
                        setMaq(listdatas);
                    }else if("token失效或过期！".equals(jsonObject.getString("msg"))){
                        Toast.makeText(getActivity(),"token失效或过期,请重新登录",Toast.LENGTH_SHORT).show();
                        // Opens login on top of the current screen. This activity is not finished.
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"数据异常，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView(View view) {
        mCbHomepage = (ConvenientBanner) view.findViewById(R.id.convenientbanner_homepagefragment);
        mTvCenter = (TextView) view.findViewById(R.id.tv_titlebarblue_center);
        mLlBack = (LinearLayout) view.findViewById(R.id.ll_titlebarblue_back);
        mLlMonitor = (LinearLayout) view.findViewById(R.id.ll_homepage_monitor);
        mLlHistoryData = (LinearLayout) view.findViewById(R.id.ll_homepage_historydata);
        mLlNotice = (LinearLayout) view.findViewById(R.id.ll_homepage_notice);
        mTvNotice = (MarqueeView) view.findViewById(R.id.tv_homepage_notice);
        mTvOwnerOne = (TextView) view.findViewById(R.id.tv_homepage_ownerone);
        mTvTelOne = (TextView) view.findViewById(R.id.tv_homepage_telone);
        mTvOwnerTwo = (TextView) view.findViewById(R.id.tv_homepage_ownertwo);
        mTvTelTwo = (TextView) view.findViewById(R.id.tv_homepage_teltwo);

        //联系人
        mTvOwnerOne.setText(MyUtils.getOwnerOne());
        mTvOwnerTwo.setText(MyUtils.getOwnerTwo());
        //联系人号码
        mTvTelOne.setText(MyUtils.getTelOne());
        mTvTelTwo.setText(MyUtils.getTelTwo());

        mTvCenter.setText("首页");
        // The back button is hidden because this is the top-level screen.
        mLlBack.setVisibility(View.GONE);

        // All three tiles route to onClick, which dispatches on view id.
        mLlMonitor.setOnClickListener(this);
        mLlHistoryData.setOnClickListener(this);
        mLlNotice.setOnClickListener(this);
    }

    private void setMaq(List<String> list) {
        // A new factory is created on each call and replaces any previous one on the marquee.
        final MarqueeFactory<TextView, String> marqueeFactory = new NoticeMF(getActivity());
        mTvNotice.setMarqueeFactory(marqueeFactory);
        mTvNotice.startFlipping();
        // Any ticker item opens the full notice list, whichever line was tapped.
        marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
            }
        });
        // Passes the listdatas field, which is the same list the only caller hands in.
        marqueeFactory.setData(listdatas);

    }

    private void setConvenientBanner(List<String> urls) {
        // Each banner page gets its own NetWorkImageHolderView. The indicator swaps between the
        // two circle drawables, and pages advance every 2000 ms.
        mCbHomepage.setPages(new CBViewHolderCreator<NetWorkImageHolderView>() {
            @Override
            public NetWorkImageHolderView createHolder() {
                return new NetWorkImageHolderView();
            }
        },urls)
                .setPageIndicator(new int[]{R.drawable.circle_null, R.drawable.circle})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(2000);

    }
    /**
     * @func 网络图片加载
     */
    class NetWorkImageHolderView implements Holder<String> {
        /**
         * One holder per banner page. createView builds the ImageView, and UpdateUI later fills it
         * for a given URL.
         */
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the page size, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
        @Override
        public void UpdateUI(Context context, int position, String data) {
            // A null URL shows the bj drawable directly. Otherwise Glide loads the URL and shows
            // bj as a placeholder until the image arrives.
            if(data != null){
                Glide.with(getActivity()).load(data).placeholder(R.drawable.bj).into(imageView);
            }else{
                imageView.setImageResource(R.drawable.bj);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_homepage_monitor:
                //监控
                startActivity(new Intent(getActivity(),MonitorActivity.class));
                break;
            case R.id.ll_homepage_historydata:
                //历史数据
                startActivity(new Intent(getActivity(),HistoryDataActivity.class));
                break;
            case R.id.ll_homepage_notice:
                //公告通知
                startActivity(new Intent(getActivity(),NoticeActivity.class));
                break;
        }
    }
}
