package com.lanravo.MaMaMall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(MallTestRunner.class)
public class MallOrderCommentListTest {

	@Test
	public void showsTheOrdersReview() throws Exception {
		OrderTestData.newUser();
		String sn = OrderTestData.order(mallserver.TestPay.PAY, "/stub/order/ship", "/api-user-order/receive");
		String goodsId = OrderTestData.call("/api-user-order/newdetail", "order_sn", sn).getJSONObject("data").getJSONArray("order_goods")
				.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("goods_id");
		OrderTestData.call("/api-comment/goods", "order_sn", sn, "comment", "{\"comment\":[{\"goods_id\":\"" + goodsId + "\",\"star\":\"4\",\"content\":\"很好\",\"thumb\":[]}]}");
		MallOrderCommentList list = Robolectric.buildActivity(MallOrderCommentList.class,
				new Intent(RuntimeEnvironment.getApplication(), MallOrderCommentList.class).putExtra("order_sn", sn)).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.listView);
		TestServer.until(new TestServer.Check() {
			public boolean ok() {
				return listView.getAdapter() != null;
			}
		});
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("很好", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
		assertEquals("不错啊！", ((TextView) row.findViewById(R.id.ratingbar_hint_tv)).getText().toString());
	}
}
