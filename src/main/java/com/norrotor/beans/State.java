package com.norrotor.beans;

import java.io.Serializable;

/** A state or province, as StateParser reads it. */
public class State implements Serializable {
    public int StateID;
    public String StateName;
    public String StateCode;
}
