/*
 * Handles the two outcomes of the promo info dialog for an issue shown in DetailsActivity. later()
 * stores today's day of month and turns the promo off. sendInfo() sets the day to -1, turns the
 * promo off and forwards the name and email through DetailsActivity.sendInfo. It then queues and
 * sends a "lead" analytic and shows a thanks dialog.
 */
package com.jaltabex.discoverpress.activities;

import com.jaltabex.discoverpress.utils.Analytics;
import com.jaltabex.discoverpress.utils.components.DialogHelper;
import com.jaltabex.discoverpress.utils.prefs.Session;

import app.api.Magazine;

import java.util.Calendar;

public final class PromoInfoListener1 implements DialogHelper.Companion.OnInfoListener {
	public final DetailsActivity activity;
	public final Magazine issue;

	@Override
	public void later() {
		Session.INSTANCE.setShowPromoDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		Session.INSTANCE.setShowPromo(false);
	}

	@Override
	public void sendInfo(String userName, String userEmail) {
		Session.INSTANCE.setShowPromoDay(-1);
		Session.INSTANCE.setShowPromo(false);
		activity.sendInfo(userName, userEmail);
		// The sku is taken from the fetched details and is null when they have not arrived.
		Magazine details = activity.issueDetails;
		Analytics.INSTANCE.add("lead", 
			new Analytics.JaltabexParameters(
				issue.name,
				issue.key,
				details == null ? null : details.sku,
				Session.INSTANCE.getOrganization(),
				null, null, null, null,
				userEmail, "Discover Press", "Android"));
		Analytics.INSTANCE.send();
		DialogHelper.Companion.showThanksDialog(activity, userName);
	}

	public PromoInfoListener1(DetailsActivity activity, Magazine issue) {
		this.activity = activity;
		this.issue = issue;
	}
}
