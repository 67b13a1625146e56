/*
 * Generic callback that receives either the typed result on success or an error message.
 */
package com.norrotor.retrofit.listener;

public interface APICallback<T> {
   void onSuccess(T response);
   void onError(String msg);
}
