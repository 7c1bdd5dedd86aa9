# Puts the AARs' classes on the class path and makes R with aapt.
set -e
for a in target/dependency/*.aar; do
    unzip -qo $a -d $a.d
    unzip -qo $a.d/classes.jar -d target/classes
done
mkdir -p target/gen
aapt package -f -m -J target/gen -M src/main/AndroidManifest.xml -S src/main/res $(printf ' -S %s' target/dependency/*/res) \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages android.support.v7.appcompat -F target/app.apk
javac -d target/classes $(find target/gen -name R.java)
