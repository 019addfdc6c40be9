/*
 * Configures the shared list screen for policies by overriding its fields and its request.
 */
package com.valvinor.activity;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;

/**
 * 政策页面：所选区的政策，点击打开政策详情。
 */
public class PolicyFragMent extends NewsFragMent {

	/**
	 * These assignments take effect because the parent's field initializers run first, inside the
	 * super constructor, and onCreateView reads the fields only later.
	 */
	public PolicyFragMent() {
		layout = R.layout.policy_activity;
		listId = R.id.policy_list_view;
		row = R.layout.policy_list_item;
		detail = PolicyDetailActivity.class;
		extra = "id";
		key = "policy_info";
		from = new String[] { "title", "addTime" };
		to = new int[] { R.id.policy_title, R.id.policy_content };
	}

	@Override
	RequestResult load(int regionId) {
		return new PublicApi().getPolicy(regionId);
	}
}
