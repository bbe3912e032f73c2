/*
 * Shows the chat names the app protects and launches WhatsApp once the app's accessibility service
 * is on. The names are stored as one "------"-separated string under the "name" key through
 * Logger. refreshChatList splits that string into chatNames and binds it to a CartListAdapter in
 * the RecyclerView. Swiping an item left reaches onSwiped, which deletes the entry from the stored
 * string and then updates the list, either in place or by calling refreshChatList again. The
 * companion fields are process-wide: chatName, when non-empty at onCreate, triggers a one-time
 * dialog and is then cleared.
 */
package com.example.dhavalpanchani.whatsapplocker.Activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.amirarcane.lockscreen.activity.EnterPinActivity
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.example.dhavalpanchani.whatsapplocker.R
import com.example.dhavalpanchani.whatsapplocker.generic.Logger
import com.onesignal.OneSignal

class HomeActivity : AppCompatActivity(),RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private var coordinatorLayout: CoordinatorLayout? = null
    private var drawer: DrawerLayout? = null

    private var swipeListView: SwipeMenuListView? = null
    private var txtHeader: TextView? = null
    private var fab: FloatingActionButton? = null
    private var mAdapter: CartListAdapter? = null
    private var mHandler: Handler? = null
    private var navHeader: View? = null
    private var navigationView: NavigationView? = null
    private var recyclerView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var txtName: TextView? = null
    private var txtWebsite: TextView? = null
    var txt_nochat:TextView? = null
    var txt_nochat1:TextView? = null


    /**
     * Rebuilt from storage by refreshChatList; this same list object is handed to CartListAdapter,
     * and onSwiped reads names from it by position.
     */
    var chatNames = ArrayList<String>()

    // One swipe helper for the list; attaching it again to the same list does nothing
    private val itemTouchHelper by lazy { ItemTouchHelper(RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)) }



    private val uiHandler = Handler()


    /**
     * Builds "package/canonical class name" for MyAccessibilityService and looks for it among the
     * colon-separated entries of ENABLED_ACCESSIBILITY_SERVICES. For example, with the value
     * "x/y:pkg/pkg.MyAccessibilityService", the splitter yields two entries and the second one
     * matches. The list is only read when ACCESSIBILITY_ENABLED is 1 or that setting is missing. A
     * null list, a 0 flag or no matching entry gives false.
     */
    private fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val service = this.packageName + "/" + MyAccessibilityService::class.java.getCanonicalName()
        var accessibilityEnabled = 0
        // when the setting is missing, the enabled services list is still checked
        var settingMissing = false
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.getApplicationContext().getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED)
            Log.e("PKB", "accessibilityEnabled = $accessibilityEnabled")
        } catch (e: Settings.SettingNotFoundException) {
            Log.e("PKB", "Error finding setting, default accessibility to not found: " + e.message)
            settingMissing = true
        }

        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')

        if (settingMissing || accessibilityEnabled == 1) {
            Log.e("PKB", "***ACCESSIBILITY IS ENABLED*** -----------------")
            val settingValue = Settings.Secure.getString(
                context.getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()

                    Log.e("PKB", "-------------- > accessibilityService :: $accessibilityService $service")
                    // The match ignores case, so an entry differing only in letter case still
                    // counts as enabled.
                    if (accessibilityService!!.equals(service, ignoreCase = true)) {
                        Log.e("PKB", "We've found the correct setting - accessibility is switched on!")
                        return true
                    }
                }
            }
        }

        // A missing setting returns false without logging, because that case was already logged in
        // the catch block.
        if (!settingMissing) {
            Log.v("PKB", "***ACCESSIBILITY IS DISABLED***")
        }

        return false
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
     * only thing that turns the result false. Any other outcome leaves it true.
     */
    private fun isPackageInstalled(packagename: String): Boolean {
        var installed = true
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }

        Log.e("IS INSTALL", "" + installed)
        return installed
    }

    /**
     * Reads the companion chatName, so onCreate must call this before it clears chatName.
     */
    private fun showProtectedDialog() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("Now $chatName Conversation is password protected, no one can access $chatName conversation without entering correct password")
            .setContentText("Conversation Protected Successfully")
            .setConfirmText("Yes")
            .showCancelButton(false)
            .setConfirmClickListener { sDialog -> sDialog.cancel() }
            .show()
    }



    /**
     * Clears chatNames and refills it from the stored string. Views are only touched when at least
     * one name results.
     */
    private fun refreshChatList() {


        chatNames.clear()

        val name = Logger.getString(applicationContext,"name")


        Log.e("NAME LIST",""+name)


        // A stored value without the separator, including an empty one, adds nothing, so the list
        // stays empty. For example, "Alice------Bob------" splits to ["Alice","Bob",""], and
        // dropLastWhile removes the trailing empty piece.
        if(name.contains("------")) {



            val items =
                name.split("------".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()


            chatNames.clear()

            for (i in items.indices) {
                Log.e("ITEM",""+items[i])
                chatNames.add(items[i])

            }

        }


        // With an empty list nothing below runs, so the RecyclerView keeps whatever adapter and
        // visibility it already had.
        if(chatNames.size>0)
        {


            txt_nochat = findViewById<TextView>(R.id.nochat)
            txt_nochat1 = findViewById<TextView>(R.id.nochat1)

            if(chatNames.isEmpty())
            {
                // On the first call recyclerView has not been looked up yet, so the safe call
                // skips it and only the two text views change.
                recyclerView?.visibility = View.GONE

                txt_nochat?.visibility = View.VISIBLE
                txt_nochat1?.visibility = View.VISIBLE
            }
            else
            {
                recyclerView?.visibility = View.VISIBLE

                txt_nochat?.visibility = View.GONE
                txt_nochat1?.visibility = View.GONE
            }

            recyclerView = findViewById<RecyclerView>(R.id.list)


            // A new adapter is created on every refresh, wrapping the same chatNames list.
            mAdapter = CartListAdapter(this, chatNames)

            val mLayoutManager = LinearLayoutManager(applicationContext)
            recyclerView!!.layoutManager = mLayoutManager
            recyclerView!!.itemAnimator = DefaultItemAnimator()
            recyclerView!!.adapter = mAdapter

            itemTouchHelper.attachToRecyclerView(recyclerView)
        }


    }



    /**
     * The first back press only closes an open drawer. Otherwise a confirm dialog appears, and
     * confirming finishes this activity and every activity below it in the same task affinity.
     */
    override fun onBackPressed() {

        if (drawer!!.isDrawerOpen(GravityCompat.START)) {
            drawer!!.closeDrawers()
            return
        }

        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("Are you sure want to Exit?")
            .setConfirmText("Yes")
            .setCancelText("No")
            .setConfirmClickListener(object: SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sDialog: SweetAlertDialog) {
                    sDialog.dismiss()
                    finish()
                    ActivityCompat.finishAffinity(this@HomeActivity)
                }
            }
            )
            .setCancelClickListener { sDialog -> sDialog.cancel() }

            .show()


    }

    override fun onResume() {
        Log.e("Resume","==============>")
        super.onResume()
    }

    /**
     * setContentView must come before the findViewById calls. The drawer and toolbar must be
     * assigned before setUpNavigationView, which dereferences them with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        Log.e("Home","==============>")




        // Starts OneSignal notifications. While the app is in front, incoming ones are shown as
        // regular notifications, and the device is unsubscribed when the user turns notifications
        // off.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        Util.bannerAds(this@HomeActivity, findViewById<View>(R.id.adlayout) as RelativeLayout)
        Util.interstitialAds(this@HomeActivity)

        toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        mHandler = Handler()


        drawer = findViewById(R.id.drawer_layout) as DrawerLayout
        navigationView = findViewById(R.id.nav_view) as NavigationView

        fab = findViewById(R.id.fab) as FloatingActionButton


        // Leads to WhatsApp only if the accessibility service is enabled. Otherwise the button
        // opens the system settings so the user can enable it.
        fab!!.setOnClickListener {

            if (isAccessibilityServiceEnabled(applicationContext)) {

                if (isPackageInstalled("com.whatsapp")) {
                    val intent = packageManager.getLaunchIntentForPackage("com.whatsapp")
                    // FLAG_ACTIVITY_CLEAR_TASK only works together with NEW_TASK. The pair starts
                    // WhatsApp in a fresh task and clears any screen it had left open.
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                     startActivity(intent)
                    // The companion flag is only set here and is not read in this file.
                    whatsAppLaunched = true
                } else {

                    SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("WhatsApp is not install on your device, please install WhatsApp first.")
                        .setContentText("Whats App Not Install")
                        .setConfirmText("Ok")
                        .showCancelButton(false)
                        .setConfirmClickListener { sDialog -> sDialog.cancel() }
                        .show()

                }


            } else {
                    // Sends the user to the system accessibility settings. Returning does not
                    // recheck automatically; the check runs again on the next button press.
                    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)

                    startActivity(intent)


            }

        }




        // initializing navigation menu
        setUpNavigationView()

        // Started explicitly here, in addition to running as an accessibility service once the
        // user enables it.
        startService(Intent(applicationContext, MyAccessibilityService::class.java))
        // Runs before the dialog check below, so the list is already filled when the dialog
        // appears.
        refreshChatList()

        // chatName is non-empty only when something else set it. Clearing it right after the
        // dialog means a later onCreate does not show the dialog again.
        if (!chatName.equals("", ignoreCase = true)) {
            showProtectedDialog()
            chatName=""
        }
    }

    private fun loadHomeFragment() {

    }

    private fun prepareHomeFragment() {

    }

    /**
     * Handles drawer menu clicks and wires the hamburger toggle to the drawer.
     */
    private fun setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView!!.setNavigationItemSelectedListener { menuItem ->


            // This method will trigger on item Click of navigation menu

            //Check to see which item was being clicked and perform appropriate action
            when (menuItem.getItemId()) {
                R.id.ic_moreapp -> {


                    val browserIntent = Intent(
                        Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Sample+Studio")
                    )
                    startActivity(browserIntent)

                }

                R.id.rateapp -> {

                    // Builds the store page address from this app's own package name.
                    val uri = Uri.parse(
                        "https://play.google.com/store/apps/details?id="
                                + getPackageName()
                    )
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)


                }
                R.id.shareapp -> {

                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.setType("text/plain")
                    sharingIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        "Hey!\n\nDo you want your conversation be safe and private?\n\nNow Lock your private chats or Group chats using Whats Chat Lock!\n\nTry it out!\n\n" + resources.getString(
                            R.string.app_name
                        ) + "\nhttps://play.google.com/store/apps/details?id=" + packageName
                    )
                    startActivity(sharingIntent)

                }

                R.id.nav_changepass -> {
                    // Opens the library's PIN screen from the drawer's change-password item.
                    val intent = EnterPinActivity.getIntent(this@HomeActivity, true)
                    startActivity(intent)

                }

                R.id.nav_help -> {
                    val i = Intent(this@HomeActivity, Activity_help::class.java)
                    startActivity(i)

                }

                // Only this item closes the drawer itself. The other items leave it open behind
                // the activity they start.
                R.id.nav_home -> {
                    //Closing drawer on item click
                    drawer!!.closeDrawers()

                }


            }

            // Returning true marks every selection as handled, including ids not listed above.
            true
        }


        // Create DrawerToggle
        val actionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.openDrawer,
            R.string.closeDrawer
        ) {
            override fun onDrawerClosed(drawerView: View) {
                // Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                // Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView)
            }
        }


        //Setting the actionbarToggle to drawer layout
        drawer!!.setDrawerListener(actionBarDrawerToggle)

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState()
    }

    private fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    companion object {
        /**
         * Companion fields are shared by all HomeActivity instances and last as long as the
         * process does.
         */
        var whatsAppLaunched: Boolean = false
        var chatName: String = ""

    }



    // With a leading "------" every entry stands between two of them, so only the whole entry is removed
    private fun removeStoredEntry(entry: String) {
        val name = Logger.getString(applicationContext,"name")
        Logger.set(applicationContext,"name",("------" + name).replaceFirst("------" + entry + "------", "------").removePrefix("------"))
    }

    /**
     * The stored string is always updated first, using the name at the position passed in. The
     * view is then updated one of two ways. At adapter position 0 the item is removed through the
     * adapter and the empty-state views are toggled here. For any other
     * CartListAdapter.MyViewHolder, the whole list is rebuilt from storage.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {


        Log.e("Postion","=========>"+position)
        if (viewHolder.adapterPosition == 0) {


                    removeStoredEntry(chatNames.get(position))
                    Log.e("Latest String Names", "=======>" + Logger.getString(applicationContext,"name"))
                    mAdapter!!.removeItem(
                        viewHolder.adapterPosition)
                    // The whole adapter is redrawn after the single removal.
                    mAdapter!!.notifyDataSetChanged()


            txt_nochat = findViewById<TextView>(R.id.nochat)
            txt_nochat1 = findViewById<TextView>(R.id.nochat1)

            // Checked after the adapter removal. When no names remain, the list is hidden and the
            // "no chat" texts are shown.
            if(chatNames.isEmpty())
            {
                recyclerView?.visibility = View.GONE

                txt_nochat?.visibility = View.VISIBLE
                txt_nochat1?.visibility = View.VISIBLE
            }
            else
            {
                recyclerView?.visibility = View.VISIBLE

                txt_nochat?.visibility = View.GONE
                txt_nochat1?.visibility = View.GONE
            }




        } else if (viewHolder is CartListAdapter.MyViewHolder) {

                    removeStoredEntry(chatNames.get(position))
                    Log.e("Latest String Names", "=======>" + Logger.getString(applicationContext,"name"))


                // Rereads the updated string. If that leaves no names, refreshChatList does not
                // touch the views, and the list keeps its previous adapter.
                refreshChatList()



        }
    }






}
