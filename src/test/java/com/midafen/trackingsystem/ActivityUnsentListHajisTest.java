/*
 * Covers the list of records saved on the phone, opened from the home page header. Records are
 * made with Flow.save, then each row is submitted or deleted on its own, or all are sent through
 * the button next to the list. A record leaves the phone only once the server accepts it. Rows are
 * built straight from the list's adapter, so they need not be laid out on screen.
 */
package com.midafen.trackingsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of records saved on the phone, sent one by one or all at once. */
@RunWith(HmsTestRunner.class)
public class ActivityUnsentListHajisTest
{
	private static ActivityUnsentListHajis unsentList(ActivityHomePage home)
	{
		((LinearLayout) home.findViewById(R.id.header)).getChildAt(1).performClick();
		return Flow.next(home, ActivityUnsentListHajis.class);
	}

	private static ListView rows(ActivityUnsentListHajis list)
	{
		return (ListView) list.findViewById(R.id.listviewunsentlist);
	}

	private static View row(ActivityUnsentListHajis list, int position)
	{
		// Asking the adapter for a row with no recycled view gives a fresh view whose buttons can
		// be clicked directly.
		return rows(list).getAdapter().getView(position, null, rows(list));
	}

	private static String rowText(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eachRowIsSubmittedOrDeletedOnItsOwn()
	{
		ActivityCompleteHajiInformation first = Flow.save(Flow.hajiDetails(), "PK-1001");
		ActivityHomePage home = Flow.completeActivity(Flow.save(Flow.addMore(first), "PK-1002"));
		ActivityUnsentListHajis list = unsentList(home);
		assertEquals(2, rows(list).getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("1234", rowText(row, R.id.textviewhgoenrollmentno));
		assertEquals("Al Safa Hajj Group", rowText(row, R.id.textviewhgoname));
		assertEquals("PK-1001", rowText(row, R.id.textviewhajiapplicationno));
		assertEquals("Muhammad Aslam", rowText(row, R.id.textviewhajiname));

		row.findViewById(R.id.buttonsumbit).performClick();
		// A successful submit restarts the list screen, so the test carries on with the new
		// instance.
		list = Flow.next(list, ActivityUnsentListHajis.class);
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Submitted Successfully.", shadowOf(confirmation).getMessage().toString());
		// The confirmation belongs to the restarted list, not the old one: its context wraps the
		// new activity.
		assertSame(list, ((ContextWrapper) confirmation.getContext()).getBaseContext());
		assertEquals("PK-1001", Flow.stub.feedback.get(0).get("haji_application_number"));
		assertEquals(1, rows(list).getAdapter().getCount());

		// Emptying the stub's premises makes the next submit be refused while the record stays
		// saved.
		Flow.stub.premises.clear();
		View refused = row(list, 0);
		assertEquals("Premises not registered", Flow.dialogAfter(() -> refused.findViewById(R.id.buttonsumbit).performClick()));
		assertEquals("PK-1002", Flow.saved().get(0).haji_application_number);

		assertEquals("Are you sure you want to delete this Activity?", Flow.dialogAfter(() -> refused.findViewById(R.id.buttondelete).performClick()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		list = Flow.next(list, ActivityUnsentListHajis.class);
		assertEquals(0, rows(list).getAdapter().getCount());
		assertTrue(Flow.saved().isEmpty());
	}

	@Test
	public void sendAllSendsEverySavedRecordAndKeepsTheRefusedOnes()
	{
		ActivityHomePage home = Flow.completeActivity(Flow.save(Flow.hajiDetails(), "PK-1001"));
		home = Flow.completeActivity(Flow.save(Flow.hajiDetails(home, "Madina", "56789"), "PK-2001"));
		// The second record is for HGO 56789 in Madina, whose premises the stub holds under key
		// "2". Removing that entry makes only this record be refused.
		Map<String, String> madinaPremises = Flow.stub.premises.remove("2");

		ActivityUnsentListHajis list = unsentList(home);
		sendAll(list);
		// One refused record is enough for the error toast, yet the accepted record is still
		// removed from the phone.
		assertEquals("Error sending saved data\nPlease make sure you are connected to the internet and try again", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Flow.saved().size());
		assertEquals("PK-2001", Flow.saved().get(0).haji_application_number);
		list = Flow.next(list, ActivityUnsentListHajis.class);
		assertEquals(1, rows(list).getAdapter().getCount());

		Flow.stub.premises.put("2", madinaPremises);
		// With the premises restored, the second send clears the phone, and the stub then holds
		// both feedbacks.
		sendAll(list);
		assertEquals("Saved data successfully sent", ShadowToast.getTextOfLatestToast());
		assertTrue(Flow.saved().isEmpty());
		assertEquals(2, Flow.stub.feedback.size());
	}

	private static void sendAll(final ActivityUnsentListHajis list)
	{
		// Counting toasts first lets the wait notice the new toast even when the old latest one
		// has the same text.
		final int toasts = ShadowToast.shownToastCount();
		((ViewGroup) rows(list).getParent()).getChildAt(1).performClick();
		Flow.await(() -> ShadowToast.shownToastCount() > toasts);
	}
}
