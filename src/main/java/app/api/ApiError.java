package app.api;

import k.y.c.l_2;

/**
 * Pairs an ErrorCode with a description; both fields stay mutable after construction.
 */
public final class ApiError {
   public ErrorCode code ;
   public String desc ;

   public ApiError(ErrorCode code , String desc){
        l_2.c(code, "code");
        l_2.c(desc, "desc");
        this.code=code;
        this.desc =desc;
    }
}
