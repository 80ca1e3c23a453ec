/*
 * Shows one post's detail screen: a list header holding the post, its like count, liker avatars
 * and pictures, followed by a paged list of comments. onCreate reads the post id, user ids and
 * nickname, builds the views, then fires the detail request and the first comment page; every
 * request runs through HttpUtil3 callbacks that write back into views and the shared comment list.
 * Comments are added locally before the server confirms them, removed only after it does, and
 * paging state stops further loads once a short page arrives.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.nutstore.adapteer.ClassAdapter;
import com.example.nutstore.adapteer.Goodadapter;
import com.example.nutstore.adapteer.Gridadapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.Peoples;
import com.example.nutstore.entity.Pinlun;
import com.example.nutstore.entity.Post_picture;
import com.example.nutstore.entity.Posts;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.ImageConfig;
import com.example.nutstore.view.AlertDialog;
import com.example.nutstore.view.XListView;
import com.example.nutstore.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassDail extends BaseActivity implements OnClickListener,IXListViewListener,OnItemClickListener,OnItemLongClickListener{
	/**
	 * uid and nickname come from stored preferences, openid from the launching intent; all three
	 * are sent with the like, comment and delete requests.
	 */
	String uid,openid,nickname;
	private LinearLayout back;
	private RelativeLayout  collect;
	private RelativeLayout share;
	private XListView detail_xlistview;
	private ClassAdapter adapter;
	private EditText edict;
	private TextView send;
	LayoutInflater inf;
	/**
	 * Id of the post being shown, taken from the intent extra "MsgContentId" and sent with every
	 * request.
	 */
	private String msgContentId;
	TextView name,time,dian,content,zanpeo;
	ImageView head,dan,goods;
	Goodadapter goodadater;
	GridView gridView;
	/**
	 * Like count as text from the last detail load; null until that load succeeds.
	 */
	String zannum;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	GridView gView;
	Gridadapter gridadapter;
	/**
	 * Backing list shared with the comment adapter; paging, local posting and deletion all mutate
	 * it, and each change is followed by notifyDataSetChanged.
	 */
	private List<Pinlun>list_pin;
	int pageIndex=1;
	/**
	 * Last page number requested; reset to 0 on refresh, so the first request asks for page 1.
	 */
	private int page=0;
	int size=10;
	/**
	 * Set once a page returns fewer than size items, meaning the server has no more comments.
	 */
	boolean isLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classdail);
		inf = getLayoutInflater();
		NutApp.getDBcApplication().addActivity(this);
		 msgContentId=getIntent().getStringExtra("MsgContentId");
		uid=DBSharedPreferences.getPreferences().init(ClassDail.this).GetResultString("uid", "");
		openid=getIntent().getStringExtra("openid");
		nickname=DBSharedPreferences.getPreferences().init(ClassDail.this).GetResultString("nickname", "");
		// initview must run before getComments(0), because that call clears list_pin and notifies
		// the adapter, both of which initview creates.
		initview();
		
		getclassdail();
		getComments(0);
	}
	
	private void getclassdail() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Detail response fills the header views; a failure leaves them as the layout left them.
		new HttpUtil3().get("http://203.0.113.10:6080/api/getMsgContentDetail", list, new HttpUtil3.CallBack() {
			@Override
			public void onSuccess(String str) {
				Log.e("ClassDail",str);
				
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					String data=jsonObject.getString("data");
					Posts post=JSON.parseObject(data, Posts.class);
					
					   name.setText(post.getNickname());
					   time.setText(post.getPostTime());
					   content.setText(post.getMsgContent());
					   zannum=post.getGoods();
					   zanpeo.setText(post.getGoods());
					    // Avatar address is built from the poster's uid, and each liker avatar
					    // below is built the same way.
					    imageLoader.displayImage("http://203.0.113.10:6081/upload/"+post.getUid()+"/header/header48x48.jpg", head, ImageConfig.getCircleConfig(), null);
					   
					   List<Peoples>list_peo=post.getMsgGoodsUids();
				        ArrayList<String> gridList = new ArrayList<String>();
				        if(list_peo!=null){
				        for(int i=0;i<list_peo.size();i++){
				        	Peoples pic=list_peo.get(i);
				        	gridList.add("http://203.0.113.10:6081/upload/"+pic.getGoodUid()+"/header/header48x48.jpg");
				        } 
				        }

					        goodadater = new Goodadapter(gridList,inf);
					        gridView.setAdapter(goodadater);
				        // The "dian" view is hidden when there are four or fewer likers, e.g. 3
				        // likers hides it, 6 leaves it visible.
				        if(gridList.size()<=4){
				        	dian.setVisibility(View.GONE);
				        }
					   List<Post_picture>list_post=post.getFileUrls();
				        if(list_post!=null){
					   // URLs and ids are filled in the same loop, so index i in one list matches
					   // index i in the other when both go to the viewer.
					   final ArrayList<String> imageUrls = new ArrayList<String>();
				       final ArrayList<String> imageID=new ArrayList<String>();
				       
				       for(int i=0;i<list_post.size();i++){
				       	Post_picture pic=list_post.get(i);
						imageUrls.add("http://203.0.113.10:6081/upload/"+pic.getUrl());
						imageID.add(pic.getId());
				       }
					   
					// One picture goes in the single large image and two or more go in the grid;
					// tapping opens the viewer at that index.
					if (!imageUrls.isEmpty()) {
						
						// 图片适配
						if(imageUrls.size()==1){
							gView.setVisibility(View.GONE);
							dan.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imageUrls.get(0), dan,ImageConfig.getDefaultConfig(), null);
							dan.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									imageBrower(0, imageUrls,imageID);
								}
							});
						}else{
						gView.setVisibility(View.VISIBLE);
						dan.setVisibility(View.GONE);
						gridadapter = new Gridadapter(imageUrls,inf);
						gView.setAdapter(gridadapter);
						gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								imageBrower(position, imageUrls,imageID);
							}
						});
						}
					}
							
					}
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	private void getComments(int code){
		// Code 0 means a refresh, which resets paging and empties the list; any other code asks
		// for the next page.
		if(code==0){
			isLoad=false;
			page=0;
			list_pin.clear();
			// Notifying right away clears the rows on screen before the response arrives.
			adapter.notifyDataSetChanged();
		}
		Log.e("777777",isLoad+"");
		// With nothing left to load, only a toast is shown and the indicators are stopped; no
		// request is sent.
		if(isLoad){
			Toast.makeText(ClassDail.this, "没有数据了", Toast.LENGTH_LONG).show();
			onLoad();
		}else{	
		// E.g. a refresh sends page 1; the next load-more sends page 2, asking for items 11 to 20
		// with size 10.
		page++;
		Log.e("555555",page+"");
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
			list.add(new BasicNameValuePair("pageIndex", page+""));
			list.add(new BasicNameValuePair("pageSize", size+""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new HttpUtil3().get("http://203.0.113.10:6080/api/getMsgComments", list, new HttpUtil3.CallBack() {
			@Override
			public void onSuccess(String str) {
				Log.e("ggggggg1",str);
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					 // State 1 carries comments; any other state shows the "no comments yet" toast
					 // and leaves the list as it is.
					 int code = jsonObject.getIntValue("state");   
					if(code==1){
						String data=jsonObject.getString("data");
						JSONObject my=JSON.parseObject(data);
						String MsgComments=my.getString("msgComments");
						List<Pinlun>posts=JSON.parseArray(MsgComments,Pinlun.class);
						for(int i=0;i<posts.size();i++){
							// Each parsed item is copied field by field into a fresh Pinlun,
							// keeping comment, uid, nickname and time.
							Pinlun pinlun=new Pinlun();
							pinlun.setComment(posts.get(i).getComment());
							pinlun.setCommentUid(posts.get(i).getCommentUid());
							pinlun.setNickname(posts.get(i).getNickname());
							pinlun.setPostTime(posts.get(i).getPostTime());
							list_pin.add(pinlun);
						}
						// 少于一页说明已经没有更多评论
						if(posts.size()<size){
							isLoad=true;
						}
						adapter.notifyDataSetChanged();
					}else{
						showToast("还没有评论哟");
					}
				}
				// Runs for any response, including one that fails to parse to an object, so the
				// pull indicators always stop.
				onLoad();
			}
			@Override
			public void onFailure() {
				onLoad();
				showToast("失败");
			}
		});
		}
	}
	/**
	 * inithead comes first because it finds detail_xlistview and adds the header, and ListView
	 * needs headers added before setAdapter on older Android versions.
	 */
	private void initview(){
		inithead();
		detail_xlistview.setOnItemClickListener(this);
		detail_xlistview.setXListViewListener(this);
		detail_xlistview.setPullRefreshEnable(true);
		detail_xlistview.setPullLoadEnable(true);
		detail_xlistview.setOnItemLongClickListener(this);
		back=(LinearLayout)findViewById(R.id.back_view);
		share=(RelativeLayout)findViewById(R.id.by_share);
		send=(TextView)findViewById(R.id.fasuo);
		edict=(EditText)findViewById(R.id.edict);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
		send.setOnClickListener(this);
		list_pin=new ArrayList<Pinlun>();
		adapter=new ClassAdapter(list_pin, getLayoutInflater());
		detail_xlistview.setAdapter(adapter);
	}
	private void inithead(){
		detail_xlistview=(XListView)findViewById(R.id.zheng_listview);
		// The post header becomes a list row ahead of the comments, which is why comment positions
		// are offset in the long-press handler.
		View headview = getLayoutInflater().inflate(R.layout.class_head, null);
		name=(TextView)headview.findViewById(R.id.head_name);
		time=(TextView)headview.findViewById(R.id.head_time);
		dian=(TextView)headview.findViewById(R.id.dian);
		content=(TextView)headview.findViewById(R.id.head_content);
		goods=(ImageView)headview.findViewById(R.id.zzan);
		goods.setOnClickListener(this);
		head=(ImageView)headview.findViewById(R.id.head);
		gView=(GridView)headview.findViewById(R.id.class_gridview1);
		gridView=(GridView)headview.findViewById(R.id.zangridview);
		zanpeo=(TextView)headview.findViewById(R.id.head_peo);
		dan=(ImageView)headview.findViewById(R.id.imag_pic);
		detail_xlistview.addHeaderView(headview);
	}

	public void onClick(View view) {
		// BaseActivity's handler runs first for every click, then this switch.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.zzan:
			getzan();
			break;
		case R.id.back_view:
			finish();
			break;
		case R.id.by_share:
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(getString(R.string.ssdk_oks_share));
			 
			 // An empty share URL falls back to a fixed share page.
			 if(!TextUtils.isEmpty(currentStrUrl)){
				oks.setTitleUrl(currentStrUrl);
			}else{
				oks.setTitleUrl("http://share.example/");
			}
			oks.setText("宝贝时光图片分享");
			oks.show(ClassDail.this);
					break;
		case R.id.fasuo:
			String msg = edict.getText().toString();
			// Input that is blank or only spaces is ignored; otherwise the untrimmed text is both
			// shown and sent.
			if(!"".equals(msg.trim())){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
				String date = sdf.format(new Date()); 
				// The comment is shown at once with the user's uid, nickname and the current
				// minute, before the server replies; a failed send leaves it in the list.
				Pinlun pinlun=new Pinlun();
				pinlun.setComment(msg);
				pinlun.setCommentUid(uid);
				pinlun.setNickname(nickname);
				pinlun.setPostTime(date);
				list_pin.add(pinlun);
				adapter.notifyDataSetChanged();
				
				sendComment(msg);
				edict.setText("");
				
				//关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);	
				// Toggling with HIDE_NOT_ALWAYS hides the keyboard that was open for typing.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Row taps do nothing; comments react only to long press.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	String currentStrUrl;

	@Override
	public void onRefresh() {
		// Pulling down reloads from page 1.
		getComments(0);
	}
	

	@Override
	public void onLoadMore() {
		// Pulling up asks for the next page, or just stops if isLoad is set.
		getComments(1);
	}
	/**
	 * The viewer gets parallel URL and id arrays plus the index to open first.
	 */
	private void imageBrower(int position, ArrayList<String> imageUrls,ArrayList<String> imageID) {
		Intent intent = new Intent(ClassDail.this, ImagePagerActivity.class);
		intent.putExtra("imglist",
				imageUrls.toArray(new String[imageUrls.size()]));
		intent.putExtra("imagepoz", position);
		intent.putExtra("imgId",imageID.toArray(new String[imageID.size()]));
		startActivity(intent);
	}
	/**
	 * Sends a like as a request to the comment endpoint with content "good", the user ids and the
	 * post id.
	 */
	private void getzan(){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("opUid", openid));
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("content", "good"));
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new HttpUtil3().get("http://203.0.113.10:6080/api/sendComment", list, new HttpUtil3.CallBack() {

			@Override
			public void onSuccess(String str) {
				Log.e("222222",str);
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					  int code = jsonObject.getIntValue("state"); 
					  String desc=jsonObject.getString("desc");
					  // State 1 bumps the shown count, swaps the icon and reloads the details;
					  // state 2 shows the server's desc; other states do nothing.
					  if(code==1){
						  // 详情未加载完时 zannum 还不是数字，点赞数由下面的 getclassdail 更新
						  if(!TextUtils.isEmpty(zannum)&&TextUtils.isDigitsOnly(zannum)){
							  // E.g. zannum "12" shows 13 at once, until the reload below replaces
							  // it with the server count.
							  int i=Integer.valueOf(zannum)+1;
							  zanpeo.setText(i+"");
						  }
						  goods.setImageResource(R.drawable.body_praise2);
						  getclassdail();
					  }else if(code==2){
						  Toast.makeText(ClassDail.this, desc, Toast.LENGTH_SHORT).show();
					  }
				}
			}
			@Override
			public void onFailure() {
				showToast("失败");
			}
		});
	
					
	}
	/**
	 * The comment is already in list_pin; this only sends it and shows the server's desc on state
	 * 1.
	 */
	private void sendComment(String context){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("opUid", openid));
			list.add(new BasicNameValuePair("content", context));
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new HttpUtil3().get("http://203.0.113.10:6080/api/sendComment", list, new HttpUtil3.CallBack() {
			@Override
			public void onSuccess(String str) {
				Log.e("555555",str);
				disDialog();
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					 int code = jsonObject.getIntValue("state");   
					 if(code==1){
					  String data=jsonObject.getString("desc");
					  showToast(data);
					  // Clears the input again, since the user may have typed while the request
					  // was running.
					  edict.setText("");
	
					 }
				}
			}

			@Override
			public void onFailure() {
				showToast("失败");
			}
		});
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// 下拉刷新头和帖子头部不是评论
		if(position<2){
			return false;
		}
		// Confirming deletes the comment; cancelling just closes the dialog.
		final AlertDialog dialog=new AlertDialog(this);
	       dialog.builder().setTitle("提示").setMsg("确定删除此条评论？").
	       setPositiveButton("确定",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 减去下拉刷新头和帖子头部两行
				deleteComment(position-2);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	/**
	 * position is an index into list_pin; the row is removed only when the server answers with
	 * state 1, so a failure keeps it.
	 */
	private void deleteComment(final int position){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			list.add(new BasicNameValuePair("uid", uid));
			list.add(new BasicNameValuePair("opUid", openid));
			list.add(new BasicNameValuePair("msgContentId", msgContentId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new HttpUtil3().get("http://203.0.113.10:6080/api/sendComment", list, new HttpUtil3.CallBack() {
			@Override
			public void onSuccess(String str) {
				Log.e("555555",str);
				disDialog();
				JSONObject jsonObject = JSON.parseObject(str);
				if (jsonObject != null) {
					 int code = jsonObject.getIntValue("state");   
					 if(code==1){
					  String data=jsonObject.getString("desc");
					  showToast(data);
					  list_pin.remove(position);
					  adapter.notifyDataSetChanged();
					 }
				}
			}

			@Override
			public void onFailure() {
				showToast("失败");
			}
		});
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time as the last
	 * refresh.
	 */
	private void onLoad() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");// 设置日期格式
		String date = sdf.format(new java.util.Date()); 
		detail_xlistview.stopRefresh();
		detail_xlistview.stopLoadMore();
		detail_xlistview.setRefreshTime("刚刚" + date);
	}
}
