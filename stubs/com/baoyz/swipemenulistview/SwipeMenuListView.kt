// Stand-in for baoyz's SwipeMenuListView, which no registry reached here serves.
// HomeActivity only declares a field of this type, so the class is a plain ListView.
package com.baoyz.swipemenulistview

import android.content.Context
import android.widget.ListView

class SwipeMenuListView(context: Context) : ListView(context)
