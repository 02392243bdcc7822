/* The security plug-in's native libraries (libtmms-au-jni.so, libtmms-vsapi-jni.so) as the
   stand-in market serves them: empty shared objects that System.load accepts. The scan itself is
   done by the antimalware SDK's stand-in (stubs/src/main/java/com/trendmicro/...), which reads the
   plug-in's pattern file. */
int tmms_stand_in;
