package com.example.dhavalpanchani.whatsapplocker.Activity

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.widget.Toast

import com.example.dhavalpanchani.whatsapplocker.generic.Logger

class MyAccessibilityService : AccessibilityService() {

    internal lateinit var accessibilityConfig: AccessibilityServiceInfo

    // Set to 1 once the locker's own entry was tapped; the next "Force stop" / "Clear data" tap is intercepted
    var lockPending: Int = 0

    override fun onServiceConnected() {
        Log.e("Wht", "=================>")
        accessibilityConfig = AccessibilityServiceInfo()
        accessibilityConfig.eventTypes = AccessibilityEvent.TYPE_VIEW_CLICKED
        accessibilityConfig.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK

        accessibilityConfig.notificationTimeout = 100
        Log.e("Wht1", "=================>")
        this.serviceInfo = accessibilityConfig
    }

    override fun onAccessibilityEvent(accessibilityEvent: AccessibilityEvent) {
        var logTag: String? = null
        Log.e("Wht6", "=================>")
        when (accessibilityEvent.eventType) {
            AccessibilityEvent.TYPE_VIEW_CLICKED ->{

                Log.e("Wht7", "=================>")
                logTag = "VIEW CLICK: "


                if (lockPending==1){
                    if (accessibilityEvent.text.toString().contains("Force stop")||accessibilityEvent.text.toString().contains("Clear data")){
                        val i = Intent(applicationContext, SettingPermission::class.java)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(i)
                        lockPending=0
                        Log.e("Wht8", "=================>")

                    }

                }


                if (accessibilityEvent.text.toString().contains("Whats App Chat Locker")) {

                    if (Logger.getString(applicationContext, "passstatus").equals("0", ignoreCase = true)) {
                        if (!Logger.getString(applicationContext, "currentpass").equals("0", ignoreCase = true)) {

                            lockPending = 1

                            Log.e("Wht9", "=================>")
                        }
                    }
                }


                if(accessibilityEvent.text.toString().contains("Whats App Chat Locker")){
                    if (Logger.getString(applicationContext, "passstatus").equals("0", ignoreCase = true)){
                        if (!Logger.getString(applicationContext, "currentpass").equals("0", ignoreCase = true)){
                            if (accessibilityEvent.text.toString().contains("On")){
                                val i = Intent(applicationContext, SettingPermission::class.java)
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(i)
                                Log.e("Wht10", "=================>")
                            }
                        }
                    }
                }


                // Clicks on a chat row in WhatsApp: either record the chat name or guard a locked chat
                if (accessibilityEvent.packageName.toString().equals("com.whatsapp", ignoreCase = true)) {
                    Log.e("Wht11", "=================>")
                    if (HomeActivity.whatsAppLaunched){
                        if (accessibilityEvent.packageName.toString().equals("com.whatsapp", ignoreCase = true) && accessibilityEvent.className.toString().equals("android.widget.RelativeLayout", ignoreCase = true)) {
                            Log.e("Wht12", "=================>")
                            var contact = Logger.getString(applicationContext, "name")
                            Log.e("NAMEEE1", ""+contact)

                            if (contact.equals("0", ignoreCase = true)){
                                contact=""
                            }
                            var newContactName = accessibilityEvent.text.toString()
                            if (newContactName.contains("[")) {
                                Log.e("NAMEEE2", ""+newContactName)
                                newContactName = newContactName.replace("[", "")
                            }
                            if (newContactName.contains(",")) {
                                Log.e("Wht13", "=================>")
                                val strArray = newContactName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                Log.e("NAMEEE",""+strArray[0])
                                var storedNames = Logger.getString(applicationContext,"name")
                                Log.e("NAMEEE STR","" + storedNames)

                                if (findStoredEntry(storedNames, strArray[0]) != null){
                                    Toast.makeText(applicationContext, "This " + strArray[0] + " Already Exist", Toast.LENGTH_LONG).show()
                                    Log.e("Match","==========>")
                                    var intent = packageManager.getLaunchIntentForPackage("com.whatsapp");
                                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    launchDefaultLauncher(applicationContext)
                                    HomeActivity.chatName = ""+strArray[0]
                                    val homeIntent = Intent(applicationContext, HomeActivity::class.java)
                                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(homeIntent)
                                }else{

                                    // Stored entries carry a one-digit lock flag in front of the name
                                    strArray[0] = "1"+strArray[0]

                                    Logger.set(applicationContext,"name", contact + strArray[0]+"------")

                                    var intent = packageManager.getLaunchIntentForPackage("com.whatsapp");
                                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    launchDefaultLauncher(applicationContext)
                                    Log.e("NAMEEE121","==================>")


                                    HomeActivity.chatName = ""+strArray[0].substring(1)
                                    val homeIntent = Intent(applicationContext, HomeActivity::class.java)
                                    Log.e("NAMEEE122","==================>")
                                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(homeIntent)
                                    Log.e("NAMEEE123","==================>")

                                }

                            }
                            HomeActivity.whatsAppLaunched=false
                        }
                    } else{
                        if (accessibilityEvent.packageName.toString().equals("com.whatsapp", ignoreCase = true) && accessibilityEvent.className.toString().equals("android.widget.RelativeLayout", ignoreCase = true)) {
                            var contact = Logger.getString(applicationContext, "name")
                            Log.e("NAMEEE3", ""+contact)
                            var newContactName = accessibilityEvent.text.toString()
                            Log.e("NAMEEE4", ""+newContactName)
                            if (newContactName.contains("[")) {
                                newContactName = newContactName.replace("[", "")
                            }
                            if (newContactName.contains(",") ){
                                var strArray = newContactName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                Log.e("LOCK NAMEEE",""+strArray[0])
                                val entry = findStoredEntry(contact, strArray[0])
                                if (entry != null) {
                                    // The digit right before the stored name is its lock flag
                                    var lockFlag = Integer.parseInt(entry.groupValues[2])
                                    Log.e("LOCK FOUND","FOUNDDD "+ lockFlag)
                                    if (lockFlag==0){

                                        Log.e("NOTHING", "TO Do")
                                    }else{

                                        if (Logger.getString(applicationContext, "passstatus").equals("0", ignoreCase = true)) {
                                            val i = Intent(applicationContext, PasswordPermission::class.java)
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            startActivity(i)
                                        }
                                    }

                                }
                            }
                        }
                    }

                }


            } else -> {}
        }
        Log.e(logTag,""+accessibilityEvent)
        Log.e("EVENT",""+accessibilityEvent.eventType)
    }

    override fun onInterrupt() {}



    companion object {

        private var launcherActivityInfo: ActivityInfo? = null

        // A stored entry is its lock flag digit, the chat name, then "------"; only a whole entry matches
        private fun findStoredEntry(names: String, chatName: String) =
            Regex("(^|------)(\\d)" + Regex.escape(chatName) + "------").find(names)

        fun launchDefaultLauncher(context: Context) {
            Log.e("Wht3", "=================>")
            val packageManager = context.packageManager
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            Log.e("Wht4", "=================>")
            val defaultLauncherInfo = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)!!
            Log.d("Test", "New Launcher Found: " + defaultLauncherInfo.activityInfo.packageName)
            launcherActivityInfo = defaultLauncherInfo.activityInfo
            val cName = ComponentName(launcherActivityInfo!!.applicationInfo.packageName, launcherActivityInfo!!.name)
            val i = Intent()
            i.component = cName
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
            Log.e("Wht5", "=================>")
        }




    }


}
