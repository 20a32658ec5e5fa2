package com.cynovio.holmes.commons.util.collection

import org.apache.commons.lang3.time.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Utility used to group a list of objects by date.
 *
 * @param <T> The type of objects being grouped
 */
class GroupByDateUtility<T> {
    private var todayGroupName: String? = null
    private var earlierThisWeekGroupName: String? = null
    private var lastWeekGroupName: String? = null
    private var earlierThisMonthGroupName: String? = null
    private var laterThisWeekGroupName: String? = null
    private var nextWeekGroupName: String? = null
    private var laterThisMonthGroupName: String? = null
    private var notSetGroupName: String? = null
    fun setTodayGroupName(todayGroupName: String): GroupByDateUtility<T> {
        this.todayGroupName = todayGroupName
        return this
    }

    fun setEarlierThisWeekGroupName(earlierThisWeekGroupName: String): GroupByDateUtility<T> {
        this.earlierThisWeekGroupName = earlierThisWeekGroupName
        return this
    }

    fun setLastWeekGroupName(lastWeekGroupName: String): GroupByDateUtility<T> {
        this.lastWeekGroupName = lastWeekGroupName
        return this
    }

    fun setEarlierThisMonthGroupName(earlierThisMonthGroupName: String): GroupByDateUtility<T> {
        this.earlierThisMonthGroupName = earlierThisMonthGroupName
        return this
    }

    fun setLaterThisWeekGroupName(laterThisWeekGroupName: String): GroupByDateUtility<T> {
        this.laterThisWeekGroupName = laterThisWeekGroupName
        return this
    }

    fun setNextWeekGroupName(nextWeekGroupName: String): GroupByDateUtility<T> {
        this.nextWeekGroupName = nextWeekGroupName
        return this
    }

    fun setLaterThisMonthGroupName(laterThisMonthGroupName: String): GroupByDateUtility<T> {
        this.laterThisMonthGroupName = laterThisMonthGroupName
        return this
    }

    fun setNotSetGroupName(notSetGroupName: String): GroupByDateUtility<T> {
        this.notSetGroupName = notSetGroupName
        return this
    }

    /**
     * Groups a list of items by date.
     *
     * @param dateTransformer is used to transform the object and get the date to use for grouping.
     * @return A map that groups the objects by a certain keyword that designates the date they fall under.
     */
    fun groupByDate(objsToGroup: List<T>, dateTransformer: Transformer<Date, T>): Map<String, MutableList<T>> {
        val today = DateUtils.truncate(Calendar.getInstance().time, Calendar.DATE) //Represents the first minute of today
        val earlierThisWeekStart = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents Sunday of the same week as today.
        val laterThisWeekEnd = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents Saturday of the same week as today.
        val lastWeekDate = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents Sunday of the last week
        val nextWeekDate = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents the last day of next week.
        val earlierThisMonthEnd = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents the first day of the month.
        val laterThisMonthStart = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents the first Saturday of the month.
        val endOfTheMonth = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE) //Represents the last day of the month.
        val today_day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]

        //The end of this week is the Saturday after today.
        val date_in_laterThisWeekEnd = 7 - today_day
        val actual_max = endOfTheMonth.getActualMaximum(Calendar.DATE)
        val left_dayOM = actual_max - today.date

        //Set the start of this week to Sunday.
        earlierThisWeekStart.add(Calendar.DATE, -(today_day - 1))

        //Set the end of the week to Saturday.
        laterThisWeekEnd.add(Calendar.DATE, date_in_laterThisWeekEnd)
        lastWeekDate.add(Calendar.DATE, -(today_day + 6))
        nextWeekDate.add(Calendar.DATE, date_in_laterThisWeekEnd + 7)

        //Set the earlierThisMonthEnd to the start of this month.
        earlierThisMonthEnd.add(Calendar.DATE, -today.date + 1)
        endOfTheMonth.add(Calendar.DATE, left_dayOM)

        //Set the laterThisMonthStart to the start of the first Saturday of the month.
        val date_in_laterThisMontStart = 6 - earlierThisMonthEnd.time.day
        laterThisMonthStart.add(Calendar.DATE, -today.date + 1)
        laterThisMonthStart.add(Calendar.DATE, date_in_laterThisMontStart)
        val result = LinkedHashMap<String, MutableList<T>>()
        for (taskToGroup in objsToGroup) {
            // Compared by day, as the boundaries above are, so a time of day does not move it.
            val date = dateTransformer.transform(taskToGroup)?.let { DateUtils.truncate(it, Calendar.DATE) }
            if (date != null) {
                if (date == today) {
                    createOrUpdateTaskGroupList(result, todayGroupName, taskToGroup)
                } else if ((date.after(earlierThisWeekStart.time) || date == earlierThisWeekStart.time)
                    && date.before(today)) {
                    createOrUpdateTaskGroupList(result, earlierThisWeekGroupName, taskToGroup)
                } else if ((date.after(lastWeekDate.time) || date == lastWeekDate.time)
                    && date.before(earlierThisWeekStart.time)) {
                    createOrUpdateTaskGroupList(result, lastWeekGroupName, taskToGroup)
                } else if ((date.after(earlierThisMonthEnd.time) || date == earlierThisMonthEnd.time)
                    && date.before(lastWeekDate.time)) {
                    createOrUpdateTaskGroupList(result, earlierThisMonthGroupName, taskToGroup)
                } else if (date.after(today) && (date.before(laterThisWeekEnd.time)
                        || date == laterThisWeekEnd.time)) {
                    createOrUpdateTaskGroupList(result, laterThisWeekGroupName, taskToGroup)
                } else if (date.after(laterThisWeekEnd.time) && (date.before(nextWeekDate.time)
                        || date == nextWeekDate.time)) {
                    createOrUpdateTaskGroupList(result, nextWeekGroupName, taskToGroup)
                } else if (date.after(nextWeekDate.time) && (date.before(endOfTheMonth.time)
                        || date == endOfTheMonth.time)) {
                    createOrUpdateTaskGroupList(result, laterThisMonthGroupName, taskToGroup)
                } else {
                    val formattedDate = String.format("%1\$tB %1\$tY", date)
                    createOrUpdateTaskGroupList(result, formattedDate.uppercase(Locale.getDefault()), taskToGroup)
                }
            } else {
                createOrUpdateTaskGroupList(result, notSetGroupName, taskToGroup)
            }
        }
        return result
    }

    private fun createOrUpdateTaskGroupList(tasksGroup: MutableMap<String, MutableList<T>>, groupName: String?, task: T) {
        val value: MutableList<T>?
        if (groupName == null) {
            return
        }
        if (tasksGroup.containsKey(groupName)) {
            value = tasksGroup[groupName]
            value!!.add(task)
        } else {
            tasksGroup[groupName] = ArrayList()
            value = tasksGroup[groupName]
            value!!.add(task)
        }
    }
}
