/*
 * Loads the topics tied to one goods item on a background thread and lists their titles, and
 * tapping a row opens that topic's link with its title. onCreateView returns the view at once. The
 * worker builds a title list in the same order as the topics and hands both to the UI thread,
 * which binds the adapter and the click listener together.
 */
package com.lanravo.mallLib.MaMaMall.goodsdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.MaMaMall.BaseFragment;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailTopic;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.utils.GotoPageUtil;

import java.util.ArrayList;

/**
 * 相关话题: topics about one goods item; a tap opens the topic page.
 */
public class GoodsDetailTopicFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lmall_goodsdetail_topic, null);
		final ListView listView = (ListView) view.findViewById(R.id.listView);
		final TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		listView.setEmptyView(tvEmpty);
		// The goods id is element 1 of the String array the host set as this fragment's
		// serializable.
		final String goodsId = ((String[]) getSerializable())[1];
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<GoodsDetailTopic> list = null;
				try {
					list = MallNetManager.loadGoodsDetailTopic(getActivity(), goodsId, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed or null load becomes an empty list, so the list's empty view shows
				// instead of a crash.
				final ArrayList<GoodsDetailTopic> topics = list != null ? list : new ArrayList<GoodsDetailTopic>();
				final ArrayList<String> titles = new ArrayList<String>();
				for (GoodsDetailTopic topic : topics) {
					titles.add(topic.title);
				}
				// Once the fragment is detached there is no activity to post to, so the result is
				// dropped.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvEmpty.setText(R.string.lmall_goodsdetail_topic_empty);
						listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.lmall_goodsdetail_topic_item, titles));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								// Rows come from titles, which was built in the topics' order, so
								// position indexes topics directly.
								GotoPageUtil.mallGotoPage(getActivity(), "6", topics.get(position).link, topics.get(position).title);
							}
						});
					}
				});
			}
		});
		return view;
	}
}
