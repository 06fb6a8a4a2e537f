/*
 * Shows the comments of one product, filtered by score type, in a list that refreshes only when
 * pulled from the end. initArguments reads productId and type and creates the comments list and
 * adapter, so it must run before loadComments, which sends productId, scoreType and currentPage.
 * parseComments sets totalPages from the summary count for the chosen score type, appends each
 * comment to the shared list, and posts MSG_SUCCESS, MSG_EMPTY or MSG_FAILURE to handler.
 */
package com.jd.vehicelmanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.CommentAdapter;
import com.jd.vehicelmanager.bean.ServiceItem4;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品详情—商品评论
 */
public class CommentFragment extends BaseFragment implements
        View.OnClickListener {
    private static final int MSG_SUCCESS = 1;
    static final int MSG_FAILURE = 2;
    private static final int MSG_EMPTY = 3;
    // 加载中
    RelativeLayout loadingLayout;
    // 加载失败
    LinearLayout failureLayout;
    // 无数据
    RelativeLayout noDataLayout;

    //列表
    PullToRefreshListView listView;

    /**
     * Created in initArguments and shared with the adapter, so parseComments relies on
     * initArguments having run first.
     */
    private List<ServiceItem4> comments;

    //适配器
    CommentAdapter adapter;
    // 产品id
    private long productId;
    // 评价类型
    private int scoreType;
    // 正在加载标志
    boolean loading = false;
    // 待加载数据的总页数
    int totalPages = 1;
    // 当前页码
    int currentPage = 1;
    // 每页数据量
    private int pageSize = 10;
    Handler handler = new CommentFragmentHandler(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new CommentRefreshListener(
            this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container,
                false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listView, set up in onCreateView, must already exist when initArguments attaches the
        // adapter.
        initArguments();
        loadComments();
    }

    private void initViews(View rootView) {

        // 初始化加载中
        loadingLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_comment_loading);
        // 初始化加载失败
        failureLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_comment_loading_failure);
        failureLayout.setOnClickListener(this);
        // 初始化加载无数据
        noDataLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_comment_nodata);
        TextView tvNodata = (TextView) noDataLayout
                .findViewById(R.id.tv_nodata_tip);
        tvNodata.setText("暂无评论");

        // 初始化列表
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.list_comment);
        // 上拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 设置刷新监听器
        listView.setOnRefreshListener(refreshListener);

    }

    private void initArguments() {
        // A missing "productId" or "type" reads as 0, and type 0 pages by the total comment count.
        productId = getArguments().getLong("productId");
        scoreType = getArguments().getInt("type");
        comments = new ArrayList<ServiceItem4>();
        ListView list = listView.getRefreshableView();
        adapter = new CommentAdapter(getActivity(), comments);
        list.setAdapter(adapter);
    }

    /**
     * 加载商品评论
     */
    final void loadComments() {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("queryType", "50");
            // sku is sent as a string by concatenation, while score and page stay numbers; page
            // comes from the currentPage field.
            object.put("sku", productId + "");
            object.put("score", scoreType);
            object.put("page", currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "skucomment");
        params.put("body", object.toString());
        Logger.info("info", "======paramas====" + params.toString());
        RequestHelper.postWithUserAgent(getActivity(), "http://api.example/client",
                params, new CommentResponseHandler(this));

    }

    /**
     * 解析商品评论
     *
     * @param response
     */
    void parseComments(JSONObject response) {
        try {
            String code = response.getString("code");
            JSONObject data = response.isNull("data") ? null : response
                    .getJSONObject("data");
            if ("0".equals(code) && data != null) {
                JSONObject summaryObject = data
                        .isNull("productCommentSummary") ? null : data
                        .getJSONObject("productCommentSummary");
                if (summaryObject != null) {
                    // All four counts are required; if any is missing, getInt throws and
                    // MSG_FAILURE is sent.
                    int commentCount = summaryObject.getInt("commentCount");
                    int goodCount = summaryObject.getInt("goodCount");
                    int generalCount = summaryObject.getInt("generalCount");
                    int poorCount = summaryObject.getInt("poorCount");
                    // The score type picks which count drives paging: 0 all, 1 poor, 2 general, 3
                    // good. Any other value leaves totalPages unchanged.
                    switch (scoreType) {
                        case 0:
                            // Ceiling division by pageSize: 23 comments give (10 + 23 - 1) / 10 =
                            // 3 pages, 20 give 29 / 10 = 2, and 0 give 9 / 10 = 0.
                            totalPages = (pageSize + commentCount - 1) / pageSize;
                            break;
                        case 1:
                            totalPages = (pageSize + poorCount - 1) / pageSize;
                            break;
                        case 2:
                            totalPages = (pageSize + generalCount - 1) / pageSize;
                            break;
                        case 3:
                            totalPages = (pageSize + goodCount - 1) / pageSize;
                            break;

                        default:
                            break;
                    }

                }
                //商品评论
                JSONArray comentsArray = data.isNull("comments") ? null : data
                        .getJSONArray("comments");

                // A page with no comments sends MSG_EMPTY, even when earlier pages are already in
                // the list.
                if (comentsArray == null || comentsArray.length() <= 0) {
                    handler.obtainMessage(MSG_EMPTY).sendToTarget();
                    return;
                } else {
                    JSONObject commentObject = null;
                    for (int i = 0; i < comentsArray.length(); i++) {
                        commentObject = comentsArray.getJSONObject(i);
                        String nickName = commentObject.isNull("nickname") ? ""
                                : commentObject.getString("nickname");
                        String dateTime = commentObject.isNull("creationTime") ? ""
                                : commentObject.getString("creationTime");
                        String content = commentObject.isNull("content") ? ""
                                : commentObject.getString("content");
                        // "score" is required for each comment, while missing text fields become
                        // empty strings.
                        int point = commentObject.getInt("score");
                        ServiceItem4 item = new ServiceItem4();
                        item.setContent(content);
                        item.setCreationTime(dateTime);
                        item.setNickname(nickName);
                        item.setScore(point);
                        // Appended to the list the adapter holds; nothing here clears it, so pages
                        // accumulate.
                        comments.add(item);
                    }
                    handler.obtainMessage(MSG_SUCCESS).sendToTarget();
                }

            } else {
                // A non-"0" code, or a missing data object, is reported as failure rather than
                // empty.
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_comment_loading_failure:
                // Retries with the current value of currentPage.
                loadComments();

                break;

            default:
                break;
        }
    }
}
