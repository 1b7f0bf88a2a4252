/*
 * Pairs an error code with a text description. The constructor rejects null for either value and
 * stores both as given.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiError {
   public ErrorCode code ;
   public String desc ;

   public ApiError(ErrorCode code , String desc){
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.code=code;
        this.desc =desc;
    }
}
