# Run by Maven (antrun) with every AAR: unpacks their classes into target/classes and merges the
# app's and the libraries' resources with Debian's aapt into target/app.apk, with each library's R.
set -e
t=target/aar
rm -rf $t
mkdir -p $t/r
S= P=
for a; do
  d=$t/${a##*/}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/;s/"android:lStar"/"android_lStar" format="float"/' $t/*/res/values/values.xml
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk -J $t/r --extra-packages ${P#:}
rm -r $t/r/br
javac -d target/classes $(find $t/r -name R.java)
