/*
 * Shows a class's home feed of posts in a pull-to-refresh list, topped by a header of shortcuts to
 * the album, recipe and notice screens. The class, user and role are read from shared preferences.
 * getload1 then fetches posts page by page from the class-trends endpoint into list_post, which
 * the adapter displays. A pull-down calls getload1(0) to start again from page 1, and a pull-up
 * calls getload1(1) to append the next page. The feed also reloads when the fragment is shown
 * after being hidden, and on resume once the publish button has been pressed.
 */
package com.example.nutstore.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.ClassDail;
import com.example.nutstore.R;
import com.example.nutstore.SchoolDongtai;
import com.example.nutstore.SchoolFood;
import com.example.nutstore.SchoolNotice;
import com.example.nutstore.SchoolPhoto;
import com.example.nutstore.adapteer.OneAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.entity.MyClass;
import com.example.nutstore.entity.Posts;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.view.RefreshableView;
import com.example.nutstore.view.XListView;
import com.example.nutstore.view.XListView.IXListViewListener;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页界面
 */
public class One_fragment extends Fragment implements OnClickListener, IXListViewListener,OnItemClickListener{
	XListView listView;
	LinearLayout photo,cook,gonggao;//相册、食谱、公告
	View headview;
	ImageView top; 
	private LayoutInflater inflater;
	Activity activity;
	OneAdapter adapter;
	private RefreshableView refreshableView;
	private BitmapUtils bitmapUtils;
	/**
	 * Posts shown by the adapter; the adapter holds this same instance, so after initview it is
	 * only cleared and filled in place.
	 */
	private List<Posts> list_post;
	private String classid = "";
	/**
	 * Last page index requested; it starts at 0 and is raised before each request, so the first
	 * request asks for page 1.
	 */
	private int page = 0;
	/**
	 * Set once a page returns fewer than size posts; while true, load more only shows a "no more
	 * data" toast.
	 */
	boolean isLoad;
	int size =10;
	boolean bool = true;
	String uid,classname;
	int roleType;//角色类型
	View view;
	TextView fabu;
	/**
	 * Above 1 once the publish button has been pressed; it is never reset, so every later onResume
	 * reloads the feed.
	 */
	int clickCount =1;//点击发布的次数，初始为1
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getClassId();
		view = inflater.inflate(R.layout.one_fragment,null);//引入Fragment的页面
		 uid = DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("uid", "");
		roleType = DBSharedPreferences.getPreferences().init(getActivity()).GetResultInt("roleType", 0);
		activity=getActivity();
		initview();
		// Each call sets classid, uid, roleType and activity first: initview() needs roleType for the
		// publish button and activity and uid for the adapter, and getload1() needs classid and
		// the list_post created in initview().
		getload1(0);
		return view;
		
	}
	@Override
	public void onResume() {
		super.onResume();
		//点击过发布后返回时重新加载
		if (clickCount!=1) {
			getload1(0);
		}
	}
	/**
	 * Sets classid from preferences. A saved classid is used directly. With none, the first class
	 * of the stored class list is taken, and on the very first run (flag "one" still true) its id
	 * and name are saved as the default. When no class list is stored, classid keeps its earlier
	 * value.
	 */
	private void getClassId() {
		//教师可创建多个班级、班级ID 为当前默认的
		String classlist = DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("classlist", "");
		if (!TextUtils.isEmpty(classlist)) {
			List<MyClass> list_class = JSON.parseArray(classlist, MyClass.class);
		String returnClassid=DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("classid", "");
		if (returnClassid.equals("")) {
			for (int i = 0; i <list_class.size(); i++) {
				   classid = list_class.get(0).getClassID();
				   classname = list_class.get(0).getClassName();
				   Log.e("4444444", list_class.get(0).getClassID());		  
				if (DBSharedPreferences.getPreferences().init(getActivity()).GetResultBoolean("one", true)) {
				bool=false;
				DBSharedPreferences.getPreferences().init(getActivity()).SaveResultBoolean("one", bool);
				DBSharedPreferences.getPreferences().init(getActivity()).SaveResultString("classid", classid);
				DBSharedPreferences.getPreferences().init(getActivity()).SaveResultString("classname", classname);
				}	
			}
		}else {
			classid=DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("classid", "");
		}	
		}
	}
	/**
	 * Loads one page of posts for classid. Code 0 starts over from page 1 with an emptied list;
	 * any other code requests the page after the last one, and returned posts are appended.
	 */
	private void getload1(final int code){
		if (code == 0) {
			isLoad = false;
			page = 0;
			// Emptied and redrawn at once so the old feed does not stay on screen while the first
			// page is fetched.
			list_post.clear();
			adapter.notifyDataSetChanged();
		}
		if (isLoad) {
			Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_LONG).show();
			onLoad();
		}else {
			// Example: after pages 1 and 2 have loaded, page is 2, so load more sends pageIndex 3.
			page++;
			List<NameValuePair> param = new ArrayList<NameValuePair>();;
			try {
				param.add(new BasicNameValuePair("classID", classid));//添加请求参数
				param.add(new BasicNameValuePair("pageIndex", page+""));
				param.add(new BasicNameValuePair("pageSize","10"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			new HttpUtil3().get("http://203.0.113.10:6080/api/getClassTrends", param, new HttpUtil3.CallBack() {
				@Override
				public void onSuccess(String result) {
					Log.e("22222", result);
					JSONObject jsonobject = JSON.parseObject(result);
					if(jsonobject!=null){
						int state =jsonobject.getIntValue("state");
						if(state == 1){
							String str = jsonobject.getString("data");
							List<Posts> list = JSON.parseArray(str, Posts.class);
							// Cleared again so that when two reloads overlap, the later page 1
							// replaces the feed instead of appending it twice.
							if (code == 0) {
								list_post.clear();
							}
							for (int i = 0; i < list.size(); i++) {
								Posts posts = list.get(i); 
								// Each returned post is copied field by field into a new Posts, so
								// only these eight fields reach the adapter.
								Posts p = new Posts();
								p.setMsgContent(posts.getMsgContent());
								p.setNickname(posts.getNickname());
								p.setPostTime(posts.getPostTime());
								p.setUid(posts.getUid());
								p.setFileUrls(posts.getFileUrls());
								p.setGoods(posts.getGoods());
								p.setComments(posts.getComments());
								p.setMsgContentId(posts.getMsgContentId());
								list_post.add(p);
							}
							// With size 10, a page of 7 posts marks the end: isLoad turns true and
							// the next load more makes no request.
							if (list.size()<size) {
								isLoad = true;
							}
							if (adapter == null) {
								adapter = new OneAdapter(activity,list_post,inflater,uid);
								listView.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
						}
					}
				}	
				@Override
				public void onFailure() {
					// The page was not loaded, so the next load more asks for it again.
					page--;
					Toast.makeText(activity, "没有网络，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			});
		// Stops both the refresh header and the load-more footer and stamps the refresh time; it
		// runs right after the request is issued, not from its callbacks.
		onLoad();
		}
	}
	
	
	
	
	private void initview() {
		page = 0;
		inflater = getActivity().getLayoutInflater();//注意：在Activity里面getlayoutInflater();但在别的地方可能会有所变化
		list_post = new ArrayList<Posts>();
		top = (ImageView) view.findViewById(R.id.home_top);
		fabu = (TextView) view.findViewById(R.id.home_fabu);
		// Only role type 2 sees the publish button; the same check is repeated in onHiddenChanged
		// after the role is re-read.
		if (roleType==2) {
			fabu.setVisibility( View.VISIBLE);
		}else {
			fabu.setVisibility( View.GONE);
		}
		fabu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//发布页面
				isNetworkAvailable();
			}
		});
		listView = (XListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);//默认是没该效果  事件监听
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		headview = getActivity().getLayoutInflater().inflate(R.layout.shouye_head, null);
		photo = (LinearLayout) headview.findViewById(R.id.xiangche);
		cook = (LinearLayout) headview.findViewById(R.id.shipu);
		gonggao = (LinearLayout) headview.findViewById(R.id.gonggao);
		photo.setOnClickListener(this);
		cook.setOnClickListener(this);
		gonggao.setOnClickListener(this);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headview);//添加头部
		adapter = new OneAdapter(activity,list_post,inflater,uid);
		listView.setAdapter(adapter);	
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the list's header rows, so position 2 maps to index 0, the first
				// post. The detail screen gets that post's id, the viewer's uid, and the author's
				// uid as openid.
				int index = position-2;
				// The headers and the load-more footer are not posts.
				if (index < 0 || index >= list_post.size()) {
					return;
				}
				Intent in = new Intent(getActivity(), ClassDail.class);
				in.putExtra("MsgContentId", list_post.get(index).getMsgContentId());
				in.putExtra("uid", uid);
				in.putExtra("openid", list_post.get(index).getUid());
				startActivity(in);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// arg1 is the first visible position; the back-to-top button is hidden while the
				// list shows its first row and appears once scrolled past it.
				if (arg1 == 0) {
					top.setVisibility(View.GONE);
				}else {
					top.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		
		top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listView.setSelection(0);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Each header shortcut opens its own screen; any other id is ignored.
		switch (arg0.getId()) {
		case R.id.xiangche:
			//相册
			Intent it = new Intent(getActivity(),SchoolPhoto.class);
			startActivity(it);
			break;
		case R.id.shipu:
			//食谱
			it = new Intent(getActivity(),SchoolFood.class);
			startActivity(it);
			break;
		case R.id.gonggao:
			//公告
			it = new Intent(getActivity(),SchoolNotice.class);
			startActivity(it);
			break;
		default:
			break;
			
		}
	}
	
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it  = new Intent(getActivity(),ClassDail.class);
		it.putExtra("MsgContentId", list_post.get(position-1).getMsgContentId());
		startActivity(it);
	}

	@Override
	public void onRefresh() {
		getload1(0);
		
	}

	@Override
	public void onLoadMore() {
		getload1(1);
	}
	/**
	 * Ends both pull gestures on the list and shows "just now" followed by the current year,
	 * month, day, hour and minute.
	 */
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String date=format.format(new Date());
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚"+date);	
		
	}
	
	
	/**
	 * Handles the publish button: it counts the press for onResume, then checks mobile and Wi-Fi
	 * states separately. On mobile data it shows a toast saying videos need Wi-Fi; on Wi-Fi it
	 * opens SchoolDongtai. Both checks run, so with both connected the toast shows and the screen
	 * still opens, and with neither connected nothing opens.
	 */
	private void isNetworkAvailable() {
		clickCount++;
		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a mobile radio has no info for it.
		NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo == null ? State.DISCONNECTED : mobileInfo.getState();
		NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile==State.CONNECTED|| mobile==State.CONNECTING) {
			Toast.makeText(getActivity(), "你不在wifi下，不能看视频", Toast.LENGTH_SHORT).show();
		}if (wifi==State.CONNECTED|| wifi==State.CONNECTING) {
			//查看视频
				Intent it = new Intent(getActivity(),SchoolDongtai.class);
				startActivity(it);				
			}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			//不隐藏时执行的动作
			//清理界面 重新加载
			Log.e("34333", "进来了");
			getClassId();//首先获取班级ID
			uid = DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("uid", "");
			roleType = DBSharedPreferences.getPreferences().init(getActivity()).GetResultInt("roleType", 0);
			if (roleType==2) {
				fabu.setVisibility( View.VISIBLE);
			}else {
				fabu.setVisibility( View.GONE);
			}
			getload1(0);
		}
	}
}
