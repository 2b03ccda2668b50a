/*
 * Handles a login result for BindPhonePage by branching on the result code. Code 2 goes straight
 * to AccountManager. Every other code drives the page's views, its retry runnable, a
 * back-navigation click or a toast. The handler reads the page's fields directly, so the page must
 * expose attached, activity, the views, handler, retryRunnable and clickListener.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdToastUitl;

class LoginResultHandler implements LoginListener
{
    final BindPhonePage page;

    LoginResultHandler(BindPhonePage page)
    {
        this.page = page;
    }

    @Override
    public void callback(int resultCode, String message, Session session)
    {
        // Code 2 is forwarded before the attachment check, so it reaches AccountManager even after
        // the page is gone.
        if (resultCode == 2)
        {
            AccountManager.getInstance().notifyLoginResult(resultCode, message, session);
        }
        else
        {
            // Every other code touches the page's views, so it is dropped once the page is
            // detached or its activity is null or finishing.
            if (!page.attached || page.activity == null || page.activity.isFinishing())
            {
                return;
            }

            if (resultCode == 1000 && session != null)
            {
                // A session with a phone maps to sub type 0, and one without a phone maps to 3.
                int subType = session.hasPhone ? 0 : 3;
                page.handleSessionResult(page.activity, subType, resultCode, message, session, page.clickListener);
            }
            else if (resultCode == 20)
            {
                page.contentView.setVisibility(View.VISIBLE);
                page.loadingView.setVisibility(View.INVISIBLE);
                page.hintView.setVisibility(View.VISIBLE);
            }
            else if (resultCode == 23 || resultCode == 29)
            {
                // A throwaway view tagged 11 is clicked in code so that the shared click listener
                // runs the same path as any real view with that tag.
                View fakeButton = new View(page.activity);
                fakeButton.setTag(11);
                fakeButton.setOnClickListener(page.clickListener);
                fakeButton.performClick();

                // Code 29 shows the server message, while code 23 shows a fixed cancellation text.
                if (resultCode == 29)
                {
                    LdToastUitl.ToastMessage(page.activity, message);
                }
                else
                {
                    LdToastUitl.ToastMessage(page.activity, "登录授权取消");
                }
            }
            else
            {
                // Codes 1001 and 22 schedule retryRunnable after 2000 ms. Code 24 first switches
                // to the loading view and retries sooner, after 1500 ms. Any other code only
                // toasts the message.
                switch (resultCode)
                {
                    case 1001:
                        page.handler.postDelayed(page.retryRunnable, 2000);
                        break;
                    case 24:
                    {
                        page.contentView.setVisibility(View.INVISIBLE);
                        page.stateView.setVisibility(View.INVISIBLE);
                        page.loadingView.setVisibility(View.VISIBLE);
                        page.hintView.setVisibility(View.INVISIBLE);
                        page.handler.postDelayed(page.retryRunnable, 1500);
                        break;
                    }
                    case 22:
                    {
                        page.handler.postDelayed(page.retryRunnable, 2000);
                        break;
                    }
                    default:
                    {
                        LdToastUitl.ToastMessage(page.activity, message);
                        break;
                    }
                }
            }
        }
    }
}
