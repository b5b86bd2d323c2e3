package com.quadetec.honghushop.utils;

public class FinalContent {
     public static String USED_CAR_URL = "";
     /**
      * Base address for server requests, over HTTPS.
      */
     public static String FinalUrl = "https://203.0.113.10/";
     
     /**
      * Mutable shared static, visible across the whole app.
      */
     public static int car_num = 0;
}
