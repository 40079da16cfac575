/*
 * Android build step without Gradle and without the Android SDK; run by gmavenplus in generate-sources.
 * Bindings used: project (MavenProject), log, pluginArtifacts.
 *
 *  1. every resolved AAR is unpacked once to target/aar/<groupId>_<artifactId>/; the classes.jar of a
 *     compile/provided/runtime AAR replaces the .aar on Maven's class paths (compile, test-compile,
 *     surefire); the classes.jar of a test-scope AAR (androidx.test:monitor, ... brought by Robolectric)
 *     goes only to surefire, through the property android.testAarJars (see the pom);
 *  2. Debian's aapt compiles src/main/res + the (non-test) AARs' res into R.java for the app package,
 *     for every library package whose classes reference their own R, and for ${android.extraPackages};
 *     it also writes the binary resources to target/resources.ap_ for Robolectric;
 *  3. com/android/tools/test_config.properties (a test resource) hands that apk to Robolectric;
 *  4. the kotlin-android-extensions compiler plugin, published for kotlin-compiler-embeddable
 *     (com.intellij relocated to org.jetbrains.kotlin.com.intellij), is relocated back so that the plain
 *     kotlin-compiler run by kotlin-maven-plugin can load it: target/kotlin-plugins/android-extensions.jar
 */
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import java.nio.charset.StandardCharsets
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def fail = { String msg -> throw new org.apache.maven.plugin.MojoExecutionException(msg) }
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            File f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath)) fail("bad entry ${e.name} in ${zip}")
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
}
// packages P for which some class in the jar references P.R$something
def referencedRPackages = { File jar ->
    Set<String> found = new TreeSet<>()
    if (!jar.file) return found
    new ZipFile(jar).withCloseable { z ->
        z.entries().findAll { !it.directory && it.name.endsWith('.class') }.each { ZipEntry e ->
            String s = new String(z.getInputStream(e).bytes, StandardCharsets.ISO_8859_1)
            (s =~ /([A-Za-z_][A-Za-z0-9_\/]*)\/R\$[a-z]+/).each { m -> found << m[1].replace('/', '.') }
        }
    }
    found.remove('android')
    found
}

Properties props = project.properties
File buildDir = new File(project.build.directory)
File aarRoot = new File(buildDir, 'aar')
File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
List<File> resDirs = props.getProperty('android.resDirs').split(/[\s,]+/).findAll().collect { new File(project.basedir, it) }
File rDir = new File(buildDir, 'generated-sources/r')
File apk = new File(buildDir, 'resources.ap_')
String appPackage = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(manifest).documentElement.getAttribute('package')

// ---- 1. AARs -> class path -------------------------------------------------------------------
def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.addedToClasspath = true
onClasspath.language = 'java'

List<File> libResDirs = []
List<String> testAarJars = []
Set<String> rPackages = new TreeSet<>()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    File stamp = new File(dir, '.unpacked-from')
    if (!stamp.file || stamp.text != a.file.path) {
        dir.deleteDir()
        unzip(a.file, dir)
        stamp.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.file) fail("${a} has no classes.jar")
    if (new File(dir, 'libs').list()?.length) fail("${a} has libs/*.jar; not handled by this script")
    if (a.scope == 'test') {
        // Kotlin 1.7 must not see these on the test-compile class path: androidx.test:monitor 1.8.0 has
        // Kotlin 2.x module metadata that crashes it (with -Xskip-metadata-version-check)
        testAarJars << classes.path
    } else {
        a.file = classes
        a.artifactHandler = onClasspath
        File res = new File(dir, 'res')
        if (res.directory && res.list().length) libResDirs << res
        rPackages.addAll(referencedRPackages(classes))
    }
}
props.setProperty('android.testAarJars', (testAarJars ?: [project.build.testOutputDirectory]).join(','))
rPackages.addAll(props.getProperty('android.extraPackages', '').split(/[\s,:]+/).findAll())
rPackages.remove(appPackage)
log.info("AAR R packages: ${rPackages.join(':')}")

// ---- 2. aapt -------------------------------------------------------------------------------
long newestInput = manifest.lastModified()
(resDirs + libResDirs).findAll { it.directory }.each { d ->
    d.eachFileRecurse { f -> newestInput = Math.max(newestInput, f.lastModified()) }
}
File rStamp = new File(buildDir, 'aapt.stamp')
String aaptKey = (resDirs + libResDirs).join(File.pathSeparator) + '|' + rPackages.join(':')
boolean upToDate = apk.file && rDir.directory && rStamp.file && rStamp.text == aaptKey && rStamp.lastModified() >= newestInput
if (!upToDate) {
    rDir.deleteDir(); rDir.mkdirs()
    List<String> cmd = ['/usr/bin/aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
                        '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', rDir.path, '-F', apk.path]
    (resDirs + libResDirs).findAll { it.directory }.each { cmd += ['-S', it.path] }
    if (rPackages) cmd += ['--extra-packages', rPackages.join(':')]
    log.info('aapt: ' + cmd.join(' '))
    Process p = cmd.execute()
    StringBuilder out = new StringBuilder()
    p.waitForProcessOutput(out, out)
    if (out) log.info(out.toString())
    if (p.exitValue() != 0) fail("aapt failed (${p.exitValue()}):\n${out}")
    rStamp.text = aaptKey
}
project.addCompileSourceRoot(rDir.path)

// ---- 3. Robolectric build-system API ---------------------------------------------------------
File testRes = new File(buildDir, 'generated-test-resources/robolectric')
File cfg = new File(testRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
Properties rc = new Properties()
rc.setProperty('android_merged_manifest', manifest.absolutePath)
rc.setProperty('android_resource_apk', apk.absolutePath)
rc.setProperty('android_custom_package', appPackage)
cfg.withWriter('ISO-8859-1') { w -> rc.store(w, null) }
project.addTestResource(new Resource(directory: testRes.path))

// ---- 4. kotlin-android-extensions for the plain (unshaded) kotlin-compiler ---------------------
def kae = pluginArtifacts.find { it.groupId == 'org.jetbrains.kotlin' && it.artifactId == 'kotlin-android-extensions' }
if (!kae) fail('add org.jetbrains.kotlin:kotlin-android-extensions as a dependency of gmavenplus-plugin')
File kaeOut = new File(buildDir, 'kotlin-plugins/android-extensions.jar')
File kaeStamp = new File(buildDir, 'kotlin-plugins/android-extensions.from')
if (!kaeOut.file || !kaeStamp.file || kaeStamp.text != kae.file.path) {
    String shaded = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new org.objectweb.asm.commons.Remapper() {
        @Override String map(String name) { name.startsWith(shaded) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    kaeOut.parentFile.mkdirs()
    new ZipFile(kae.file).withCloseable { z ->
        new ZipOutputStream(new FileOutputStream(kaeOut)).withCloseable { out ->
            z.entries().each { ZipEntry e ->
                byte[] data = e.directory ? new byte[0] : z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def cw = new org.objectweb.asm.ClassWriter(0)
                    new org.objectweb.asm.ClassReader(data).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                    data = cw.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(data)
                out.closeEntry()
            }
        }
    }
    kaeStamp.text = kae.file.path
    log.info("relocated ${kae.file.name} -> ${kaeOut}")
}
