/*
 * Splits a "year/month/day hour:minute:second" string at its first space, then on "/" and ":", and
 * returns the six parts as ints in that order. For example, "1/2/3 4:5:6" gives {1,2,3,4,5,6}.
 */
package com.norvalix;

class DateOperate {
    public static int[] dateStringToInt(String dateTimeString) {
        int[] dateTimeIntArr = null;
        // With no space, null is returned. A null argument throws here, and a non-numeric part
        // makes parseInt throw NumberFormatException to the caller.
        if (dateTimeString.contains(" ")) {
            String[] dateTimeStringArr = dateTimeString.split(" ", -1);// 获取年月日 时分秒
            String[] DateStringArr = dateTimeStringArr[0].split("/");
            String[] TimeStringArr = dateTimeStringArr[1].split(":");

            // If either half does not split into exactly three parts, the array stays null. Any
            // text after a second space is ignored.
            if (DateStringArr.length == 3 && TimeStringArr.length == 3) {
                dateTimeIntArr = new int[]{Integer.parseInt(DateStringArr[0]),// 年
                        Integer.parseInt(DateStringArr[1]), // 月
                        Integer.parseInt(DateStringArr[2]), // 日
                        Integer.parseInt(TimeStringArr[0]), // 时
                        Integer.parseInt(TimeStringArr[1]), // 分
                        Integer.parseInt(TimeStringArr[2]) // 秒
                };
            }

        }

        return dateTimeIntArr;
    }
}
