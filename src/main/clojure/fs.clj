(ns fs
  (:import (java.io File)))

(defn -main
  "Lists each directory's entries, sorted, one a line; prints the path of any
  other file; reports a missing path on *err* and goes on. No paths means \".\"."
  [& args]
  (doseq [path (or args ["."])
          :let [file (File. ^String path)]]
    (cond
      (.isDirectory file) (doseq [name (sort (.list file))] (println name))
      (.exists file) (println path)
      :else (binding [*out* *err*]
              (println (str "fs: " path ": no such file or directory"))))))
