/*
 * Reply with a string list and a classObject holding norrotorAppAsmx, norrotorAppSvc, Token and
 * IsGustoEnable, which starts at 0.
 */
package com.norrotor.beans;

import java.util.List;

public class WebServiceResponseOfstringSVC {

    public boolean success;
    public List<String> objectList;
    public String strObject;
    public String errorMessage;
    public classObject classObject;

    public static class classObject {
        public String norrotorAppAsmx;
        public String norrotorAppSvc;
        public String Token;
        public  int IsGustoEnable = 0;
    }
}
