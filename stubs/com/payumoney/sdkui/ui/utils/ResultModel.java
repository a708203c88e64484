// Stand-in for the PayUmoney SDK's ResultModel: an error the payment flow may report under the "result" extra. The payment screen stand-in never reports one.
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultModel implements Parcelable {

    /** A payment flow error. */
    public static class PaymentError {

        private final String message;

        public PaymentError(String message) {
            this.message = message;
        }

        /** The error message. */
        public String getTransactionResponse() {
            return message;
        }
    }

    private final PaymentError error;

    public ResultModel(PaymentError error) {
        this.error = error;
    }

    public PaymentError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(error == null ? null : error.getTransactionResponse());
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            String message = in.readString();
            return new ResultModel(message == null ? null : new PaymentError(message));
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
