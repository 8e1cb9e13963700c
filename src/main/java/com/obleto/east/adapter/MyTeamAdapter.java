/*
 * Feeds a ListView with one row per team member, showing the avatar, nickname, relation text,
 * sales amount and commission for each. The first call for a row inflates item_team_member and
 * caches its child views in a ViewHolder stored as the row's tag. Every call then rebinds that
 * position's member data. Tapping a row starts TeamMemberDetailActivity with that member's
 * customer id. setList swaps in a new list and refreshes the ListView.
 */
package com.obleto.east.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obleto.east.entity.TeamModel;
import com.obleto.east.tt.R;
import com.obleto.east.tt.TeamMemberDetailActivity;
import com.obleto.east.util.ImageLoaderHelper;
import com.obleto.east.widget.RoundedCornerImageView;

import java.util.List;

public class MyTeamAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied; getCount treats a null list as empty, so the ListView then
	 * asks for no rows.
	 */
	private List<TeamModel> list;

	public MyTeamAdapter(Context mContext, List<TeamModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the ListView asks again for the
	 * count and every visible row.
	 */
	public void setList(List<TeamModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
		// Only a newly inflated row pays for findViewById; a recycled row gets its holder back
		// from the tag set when it was first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_member, null);
			vh = new ViewHolder();
			vh.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			vh.iv_head = (RoundedCornerImageView) convertView.findViewById(R.id.iv_head);
			vh.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
			vh.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			vh.amount_tv = (TextView) convertView.findViewById(R.id.amount_tv);
			vh.commission_tv = (TextView) convertView.findViewById(R.id.commission_tv);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled row still shows the previous
		// member's data until overwritten.
		ImageLoader.getInstance().displayImage(list.get(position).getHeaderpic(),vh.iv_head,ImageLoaderHelper.options_100_100);
		vh.nickname_tv.setText(list.get(position).getNickname());
		vh.status_tv.setText(list.get(position).getRelationstr());
		vh.amount_tv.setText(list.get(position).getBrosale());
		vh.commission_tv.setText(list.get(position).getBrobrok());
		// A new listener is attached on every bind, so a reused row never keeps the click target
		// of the member it showed before. position is final so the anonymous class can capture it,
		// and list is read when the click happens.
		vh.item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TeamMemberDetailActivity.class);
				intent.putExtra("customerid", list.get(position).getCustomerid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Static holder that keeps the six looked-up child views of one row for reuse.
	 */
	private static class ViewHolder{
		private LinearLayout item_layout;
		private RoundedCornerImageView iv_head;
		private TextView nickname_tv;
		private TextView status_tv;
		private TextView amount_tv;
		private TextView commission_tv;
	}

}
