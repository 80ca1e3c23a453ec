/*
 * Binds a list of User accounts to rows that show a nickname, a circular avatar fetched from the
 * upload server by uid, and a check mark. The check mark follows one of two rules. While no
 * position has been set, it marks the row whose uid equals the uid given at construction. Once
 * setPosition stores a row index, only that row is marked. Row views are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.example.nutstore.adapteer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.entity.User;
import com.example.nutstore.util.ImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	
	    /**
	     * Selected row index, where -1 means nothing has been picked yet, so the check mark falls
	     * back to matching uid. setPosition does not refresh the list, so the caller must trigger
	     * a redraw (for example notifyDataSetChanged) before the new mark shows.
	     */
	    private int position = -1;
	    private ImageLoader imageLoader = ImageLoader.getInstance();
	    List<User> list;
	    private LayoutInflater mInflater;

	    /**
	     * Uid whose row is marked while position is still -1.
	     */
	    String uid;
	
		public AccountAdapter(List<User> list, LayoutInflater mInflater, String uid) {
			this.list = list;
			this.mInflater = mInflater;
			this.uid = uid;
		}
		

	    public int getCount() {
	        return list.size();
	    }


	    public Object getItem(int position) {
	        return list.get(position);
	    }

	    
	    public long getItemId(int position) {
	        return position;
	    }
	    
	   private int getPosition() {
	        return position;
	    }

	    public void setPosition(int poz) {
	        this.position = poz;
	    }
	   	   
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // A new row is inflated and its three child lookups are cached in the holder once;
	        // recycled rows get the same holder back from the tag.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.account_item, null);
	            holder = new ViewHolder();
	            holder.name = (TextView) convertView.findViewById(R.id.acc_name);
	            holder.picture = (ImageView) convertView.findViewById(R.id.testimag);
	            holder.chbox = (ImageView) convertView.findViewById(R.id.chbox);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder)convertView.getTag();
	        }

	        final User account = list.get(position);
	        holder.name.setText(account.getNickname());       
	        // The avatar path is built from the account's uid, so every row loads the same 48x48
	        // header file name from its own folder.
	        imageLoader.displayImage("http://203.0.113.10:6081/upload/" + account.getUid()+ "/header/header48x48.jpg",holder.picture,ImageConfig.getCircleConfig(),null);
	        // Both branches set visibility explicitly, because a recycled row may still carry the
	        // mark from another item. Example: after setPosition(2), row 2 is VISIBLE and rows 0,
	        // 1 and 3 are GONE, whatever their uids.
	        if(this.position != -1){
	            if (getPosition() == position){
	                holder.chbox.setVisibility(View.VISIBLE);
	            }else{
	                holder.chbox.setVisibility(View.GONE);
	            }
	        }else{
	            if(account.getUid().equals(uid)){
	            	Log.e("3333333", "44444");
	                holder.chbox.setVisibility(View.VISIBLE);
	            }else{
	                holder.chbox.setVisibility(View.GONE);
	            }
	        }
	        return convertView;
	    }

	    class ViewHolder {
	        TextView name;
	        ImageView picture;
	        ImageView chbox;
	        
	    }

	}
